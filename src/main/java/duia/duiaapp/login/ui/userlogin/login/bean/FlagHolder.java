/*
 * Holds one public boolean flag, set by the constructor and freely reassignable afterwards.
 */
package duia.duiaapp.login.ui.userlogin.login.bean;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
