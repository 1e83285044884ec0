package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * The account a WeChat binding reports: its login account and nickname.
 */
public class WeChatBindResultDataBean implements Serializable {
    private String account;
    private String nickName;

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }
}
