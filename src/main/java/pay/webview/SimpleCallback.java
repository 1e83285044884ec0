/*
 * Declares one action that takes no arguments and returns nothing.
 */
package pay.webview;

public interface SimpleCallback {

    void execute();
}
