/*
 * Holds a status text, an integer kind and a size, set by the constructor in the order text, kind,
 * size.
 */
package duia.duiaapp.login.ui.userlogin.bind.bean;

public class BindStatusInfo {
    public int kind;
    public int size;
    public String text;

    public BindStatusInfo(String text, int kind, int size) {
        this.kind = kind;
        this.size = size;
        this.text = text;
    }
}
