package duia.duiaapp.login.ui.userlogin.register.entity;

/**
 * No constructor, so password starts null and count starts at zero.
 */
public class LabeledInt {
    public String password;
    public int count;
}
