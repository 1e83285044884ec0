/*
 * Mutable holder for one target award. It adds gift type, expiry, coupon template id, coupon code,
 * server time and a finished value to the fields BaseAward has. Unlike BaseAward it does not
 * implement Parcelable, and its id is an int rather than a long.
 */
package com.evdanix.clockin.entity;

public class TargetAward {
    private int id;
    private String giftName;//礼物名称
    private int giftType;
    private String giftImg;//礼物图
    private int limitDays;//领取此奖励的条件（连续学习的天数）
    /**
     * Held as a long, in the same type as curTime, so the two can be compared directly.
     */
    private long expireDate;//过期时间
    private String couponTemplateId;//优惠券模板id
    private long curTime;//当前服务器时间
    private String couponCode;
    /**
     * Stored as an int rather than a boolean. No range is checked here, so any int value is
     * accepted as set.
     */
    private int finished;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public int getLimitDays() {
        return limitDays;
    }

    public void setLimitDays(int limitDays) {
        this.limitDays = limitDays;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public String getCouponTemplateId() {
        return couponTemplateId;
    }

    public void setCouponTemplateId(String couponTemplateId) {
        this.couponTemplateId = couponTemplateId;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
