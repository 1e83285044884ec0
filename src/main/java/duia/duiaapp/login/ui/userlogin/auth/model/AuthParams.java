/*
 * Holds a phone number, name, type, index and count as public fields; note that the constructor
 * takes index before count.
 */
package duia.duiaapp.login.ui.userlogin.auth.model;

public class AuthParams {
    public String phone;
    public String name;
    public int type;
    public int count;
    public int index;

    public AuthParams(String phone, String name, int type, int index, int count) {
        this.type = type;
        this.index = index;
        this.name = name;
        this.phone = phone;
        this.count = count;
    }
}
