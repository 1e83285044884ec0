/*
 * Plain holder for one cup or flower event, passed to OnSendCupListener or OnSendFlowerListener.
 */
package com.bokecc.sskt.base.bean;

/**
 * A cup or flower: who sent it, to whom, and its id.
 */
public class SendReward {
    /**
     * Every field starts null and is stored exactly as set, with no checks on any setter.
     */
    private String pusherId;
    private String rewardId;
    private String userId;
    private String userName;

    public String getPusherId() {
        return pusherId;
    }

    public void setPusherId(String pusherId) {
        this.pusherId = pusherId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
