/*
 * Plain holder for an int bind state and a nickname, read and written through getters and setters.
 */
package duia.duiaapp.login.core.model;

public class CashWxBindVo {

    private int bind;// 绑定状态

    private String nickName;// 昵称

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
