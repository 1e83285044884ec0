/*
 * Parcelable record with ids, a name, a long sku number, several strings and a nested Sort, so it
 * can be passed in a Parcel between Android components. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order with matching types, and CREATOR rebuilds
 * instances from that stream.
 */
package com.evdanix.tool_core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleSkuInfoEntity implements Parcelable {
    private int id;
    private String name;
    private long sku;
    private String xiaoneng;
    private String function;
    private String qqNum;
    private int groupId;
    private String meiQiaId;
    private String wechat;
    private String class_integral;
    private int directionId;


    /**
     * Its spot between groupId and meiQiaId is part of the parcel order.
     */
    private Sort sort;
    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getMeiQiaId() {
        return meiQiaId;
    }

    public void setMeiQiaId(String meiQiaId) {
        this.meiQiaId = meiQiaId;
    }

    public int getId() {
        return id;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSku() {
        return sku;
    }

    public void setSku(long sku) {
        this.sku = sku;
    }

    public String getXiaoneng() {
        return xiaoneng;
    }

    public void setXiaoneng(String xiaoneng) {
        this.xiaoneng = xiaoneng;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Sort getSort() {
        return sort;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    public String getClass_integral() {
        return class_integral;
    }

    public void setClass_integral(String class_integral) {
        this.class_integral = class_integral;
    }

    public int getDirectionId() {
        return directionId;
    }

    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    @Override
    public int describeContents() {
        // 0 means no flattened field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: int id, string name, long sku, three strings, int
        // groupId, Sort, three strings, int directionId. The constructor below reads in exactly
        // this order, and moving a line on only one side shifts every later read; for example,
        // swapping the groupId and sort writes would make the reader take part of the Sort data as
        // groupId.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.sku);
        dest.writeString(this.xiaoneng);
        dest.writeString(this.function);
        dest.writeString(this.qqNum);
        dest.writeInt(this.groupId);
        dest.writeParcelable(this.sort, flags);
        dest.writeString(this.meiQiaId);
        dest.writeString(this.wechat);
        dest.writeString(this.class_integral);
        dest.writeInt(this.directionId);
    }

    public SingleSkuInfoEntity() {
    }

    protected SingleSkuInfoEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sku = in.readLong();
        this.xiaoneng = in.readString();
        this.function = in.readString();
        this.qqNum = in.readString();
        this.groupId = in.readInt();
        // Sort's class loader is passed so the Parcel can find the Sort class when it rebuilds the
        // nested object.
        this.sort = in.readParcelable(Sort.class.getClassLoader());
        this.meiQiaId = in.readString();
        this.wechat = in.readString();
        this.class_integral = in.readString();
        this.directionId = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel instances; newArray just
     * allocates a typed array of null slots.
     */
    public static final Creator<SingleSkuInfoEntity> CREATOR = new Creator<SingleSkuInfoEntity>() {
        @Override
        public SingleSkuInfoEntity createFromParcel(Parcel source) {
            return new SingleSkuInfoEntity(source);
        }

        @Override
        public SingleSkuInfoEntity[] newArray(int size) {
            return new SingleSkuInfoEntity[size];
        }
    };
}
