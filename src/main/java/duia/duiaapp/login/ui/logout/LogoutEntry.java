/*
 * An empty public class with no fields or methods, so it holds no state and has no behavior.
 */
package duia.duiaapp.login.ui.logout;

public class LogoutEntry {
}
