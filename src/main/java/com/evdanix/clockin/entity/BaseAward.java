/*
 * Holds one award: its id, gift name, gift image and the number of consecutive study days needed
 * to claim it. It implements Parcelable so it can be put into a Parcel and rebuilt from one. The
 * Parcel constructor and writeToParcel must keep the same field order, which is long, String,
 * String, int.
 */
package com.evdanix.clockin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseAward implements Parcelable {
    private long id;
    private String giftName;//礼物名称
    private String giftImg;//礼物图
    private int limitDays;//领取此奖励的条件（连续学习的天数）

    public BaseAward() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Reordering either side would
     * shift every later value.
     */
    protected BaseAward(Parcel in) {
        id = in.readLong();
        giftName = in.readString();
        giftImg = in.readString();
        limitDays = in.readInt();
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public static final Creator<BaseAward> CREATOR = new Creator<BaseAward>() {
        @Override
        public BaseAward createFromParcel(Parcel in) {
            return new BaseAward(in);
        }

        @Override
        public BaseAward[] newArray(int size) {
            return new BaseAward[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(giftName);
        dest.writeString(giftImg);
        dest.writeInt(limitDays);
    }
}
