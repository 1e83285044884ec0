/*
 * Empty class with only a no-argument constructor; its instances carry no state.
 */
package duia.duiaapp.login.ui.userlogin.login.bean;

public class Marker {
    public Marker() {
    }
}
