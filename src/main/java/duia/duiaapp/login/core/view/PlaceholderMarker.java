/*
 * Declares an empty class with no fields or methods.
 */
package duia.duiaapp.login.core.view;

public class PlaceholderMarker {
}
