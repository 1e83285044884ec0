package duia.duiaapp.login.ui.userlogin.register.entity;

/**
 * No constructor, so name starts null and count starts at zero.
 */
public class LabeledInt {
    public String name;
    public int count;
}
