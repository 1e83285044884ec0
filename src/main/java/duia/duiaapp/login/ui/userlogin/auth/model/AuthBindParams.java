/*
 * Holds a code with its type and index values as public fields, all set by the constructor.
 */
package duia.duiaapp.login.ui.userlogin.auth.model;

public class AuthBindParams {
    public String code;
    public int type;
    public int index;

    public AuthBindParams(String code,int type,int index) {
        this.type = type;
        this.index=index;
        this.code = code;
    }
}
