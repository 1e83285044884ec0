package duia.duiaapp.login.core.model;

/**
 * Reply of binding a WeChat account to the user.
 */
public class BindWeixinEntity {
    private int status;
    private String nickName;

    public int getStatus() {
        return status;
    }

    public String getNickName() {
        return nickName;
    }
}
