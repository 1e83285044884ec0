/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.entity;
import com.gensee.common.ServiceType;
public class InitParam {
    private String domain, liveId, loginAccount, loginPwd, nickName, joinPwd, vodPwd; private ServiceType serviceType;
    public void setDomain(String v) { domain = v; } public String getDomain() { return domain; }
    public void setLiveId(String v) { liveId = v; } public String getLiveId() { return liveId; }
    public void setLoginAccount(String v) { loginAccount = v; }
    public void setLoginPwd(String v) { loginPwd = v; }
    public void setNickName(String v) { nickName = v; } public String getNickName() { return nickName; }
    public void setJoinPwd(String v) { joinPwd = v; }
    public void setVodPwd(String v) { vodPwd = v; }
    public void setServiceType(ServiceType v) { serviceType = v; } public ServiceType getServiceType() { return serviceType; }
}
