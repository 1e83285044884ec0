/*
 * Holds one classroom participant's identity, connection and co-host (lianmai) state, plus running
 * reward counters for cups and flowers. Identity is the userId string alone: equals and hashCode
 * use only it, so two instances with different names or states but the same id collapse into one
 * entry in a HashSet or HashMap key. The nested UserSetting is also Serializable, so a whole
 * CCUser, settings included, can pass through Java serialization. Most fields are plain storage;
 * only the cup and flower setters derive a value.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * 用户数据类
 */

public class CCUser implements Serializable {

    private String userId;
    private String userName;
    private String userIp;
    private String userAvatar;
    private int platForm;
    private int lianmaiStatus;
    /**
     * Starts at 0 and is changed only through its setter; nothing here copies lianmaiStatus into
     * it.
     */
    private int lianmaiStatusPre = 0;
    private String socketId;
    private String requestTime; //排麦用到的请求时间
    /**
     * Kept as text like requestTime; no parsing or ordering happens in this class.
     */
    private String publishTime;
    /**
     * The three flags below start false and change only through their setters.
     */
    private boolean lock = false;
    private boolean upmai = false;
    private boolean downmai = false;
    /**
     * Null until setUserSetting is called; the getter returns the stored reference.
     */
    private UserSetting userSetting;
    private String streamId;
    /**
     * 学生自定义信息
     */
    private int custom = 0;
    private int userRole;

    private boolean sendCup = false;

    private boolean sendFlower = false;

    /**
     * cupIndex and flowerIndex only ever take the value of their counter; the counters are private
     * and have no setter, so they change only through setCupIndex and setFlowerIndex.
     */
    private int cupIndex = 0;
    private int cupCounter = 0;
    private int flowerCounter = 0;
    private int flowerIndex = 0;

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

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getLianmaiStatusPre() {
        return lianmaiStatusPre;
    }

    public void setLianmaiStatusPre(int lianmaiStatusPre) {
        this.lianmaiStatusPre = lianmaiStatusPre;
    }

    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSocketId() {
        return socketId;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public boolean isUpmai() {
        return upmai;
    }

    public void setUpmai(boolean upmai) {
        this.upmai = upmai;
    }

    public boolean isDownmai() {
        return downmai;
    }

    public void setDownmai(boolean downmai) {
        this.downmai = downmai;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CCUser user = (CCUser) o;

        // userId must be set first: a null userId on this instance throws NullPointerException,
        // while a null userId on the other instance just yields false.
        return userId.equals(user.userId);
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, so it hashes userId only; it also throws if userId is
        // null.
        return userId.hashCode();
    }

    public void setSendCup(boolean sendCup) {
        this.sendCup = sendCup;
    }

    public boolean getSendCup() {
        return sendCup;
    }

    public void setSendFlower(boolean sendFlower) {
        this.sendFlower = sendFlower;
    }

    public boolean getSendFlower() {
        return sendFlower;
    }

    /**
     * Adds to a running total rather than storing the argument; a non-positive argument counts as
     * one. Example from 0: setCupIndex(3) gives 3, then setCupIndex(0) gives 4, then
     * setCupIndex(-5) gives 5.
     */
    public void setCupIndex(int index) {
        if (index > 0) {
            cupCounter += index;
        } else {
            cupCounter++;
        }

        cupIndex = cupCounter;
    }

    public int getCupIndex() {
        return cupIndex;
    }

    /**
     * Same running-total rule as setCupIndex, using its own counter: from 0, calls with 2 then 0
     * leave getFlowerIndex at 3.
     */
    public void setFlowerIndex(int index) {
        if (index > 0) {
            flowerCounter += index;
        } else {
            flowerCounter++;
        }

        flowerIndex = flowerCounter;
    }

    public int getFlowerIndex() {
        return flowerIndex;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }
}
