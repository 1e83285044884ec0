/*
 * A plain mutable holder of five login-message values, two strings and three ints, with one getter
 * and one setter per field. No setter validates or derives anything, so each getter returns
 * exactly what was last stored, or null or 0 if nothing was set.
 */
package duia.living.sdk.living.play.bean;

public class CCLoginMsgBean {

    private String imeiCode;
    private int userVip;
    private int platform;
    private String liveFlag;
    private int appType;

    public String getImeiCode() {
        return imeiCode;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(String liveFlag) {
        this.liveFlag = liveFlag;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
