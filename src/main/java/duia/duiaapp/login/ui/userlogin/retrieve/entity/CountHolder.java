/*
 * Mutable holder for a single int, read and written through value.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.entity;

public class CountHolder {

    public int value;

    public CountHolder(int value) {
        this.value = value;
    }
}
