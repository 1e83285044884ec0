package duia.duiaapp.login.core.model;

/**
 * Whether a phone number is bound to an account already, and that account's nickname.
 */
public class CheckPhoneBindEntity {
    private int status;
    private String nickName;

    public int getStatus() {
        return status;
    }

    public String getNickName() {
        return nickName;
    }
}
