/*
 * Empty class with no fields, so its instances carry no data beyond their own identity.
 */
package duia.duiaapp.login.ui.userlogin.login.bean;

public class Placeholder {

    public Placeholder() {
    }
}
