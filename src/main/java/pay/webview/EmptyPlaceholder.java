/*
 * Declares an empty class with no members or behavior.
 */
package pay.webview;

public class EmptyPlaceholder {
}
