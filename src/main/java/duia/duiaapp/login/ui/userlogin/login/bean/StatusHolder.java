/*
 * Wraps one int status that cannot change after construction; the no-argument constructor leaves
 * it at zero.
 */
package duia.duiaapp.login.ui.userlogin.login.bean;

public class StatusHolder {
    public StatusHolder() {
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public StatusHolder(int status) {
        this.status = status;
    }
}
