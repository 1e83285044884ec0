/*
 * Holds a user's uid, psw, token and optional deviceId, set through one of two constructors. The
 * three-argument form leaves deviceId null, and the four-argument form takes deviceId before
 * token, so arguments must be passed in that order. getToken maps a null token to "", while getPsw
 * and getDeviceId return the raw values.
 */
package pay.freelogin;

/**
 * 这里是接口 请求需要的参数 需要deviceId
 */
public class WapLoginFreeUser {
    private int uid;
    private String psw;
    private String token;
    private String deviceId;


    public WapLoginFreeUser(int uid, String psw, String token) {
        this.uid = uid;
        this.psw = psw;
        this.token = token;
    }

    public WapLoginFreeUser(int uid, String psw, String deviceId, String token) {
        this.uid = uid;
        this.psw = psw;
        this.deviceId = deviceId;
        this.token = token;
    }

    public String getToken() {
        return token==null?"":token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
