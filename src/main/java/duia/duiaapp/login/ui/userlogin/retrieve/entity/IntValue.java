/*
 * Mutable wrapper around one public int field, set at construction.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.entity;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
