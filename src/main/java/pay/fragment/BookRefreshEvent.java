/*
 * Marker event with no data; posting it makes BookDetailFragment reload.
 */
package pay.fragment;

public class BookRefreshEvent {

}
