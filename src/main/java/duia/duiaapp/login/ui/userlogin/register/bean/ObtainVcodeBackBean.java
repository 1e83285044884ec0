/*
 * Holds the code and msg strings of the send-code response, and toString prints both of them.
 */
package duia.duiaapp.login.ui.userlogin.register.bean;

public class ObtainVcodeBackBean {

    private String code;
    private String msg;

    @Override
    public String toString() {
        return "ObtainVcodeBackBean{" +
                "code=" + code +
                ", msg=" + msg +
                '}';
    }
}
