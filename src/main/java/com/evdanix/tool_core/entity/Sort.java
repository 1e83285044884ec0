/*
 * Parcelable holder of four String values (bb, sp, tk and dy) so they can travel inside a Parcel,
 * for instance nested in SingleSkuInfoEntity. writeToParcel and the Parcel constructor process the
 * four strings in one shared order.
 */
package com.evdanix.tool_core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: Sort
 * PackageName: com.evdanix.tool_core.entity
 */

public class Sort implements Parcelable {

    private String bb;
    private String sp;
    private String tk;
    private String dy;

    public String getBb() {
        return bb;
    }

    public void setBb(String bb) {
        this.bb = bb;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getDy() {
        return dy;
    }

    public void setDy(String dy) {
        this.dy = dy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order bb, sp, tk, dy must match the constructor's reads; because all four are
        // strings, a mismatch would not fail but would silently swap values.
        dest.writeString(this.bb);
        dest.writeString(this.sp);
        dest.writeString(this.tk);
        dest.writeString(this.dy);
    }

    public Sort() {
    }

    protected Sort(Parcel in) {
        this.bb = in.readString();
        this.sp = in.readString();
        this.tk = in.readString();
        this.dy = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild a Sort from a Parcel.
     */
    public static final Parcelable.Creator<Sort> CREATOR = new Parcelable.Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel source) {
            return new Sort(source);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };
}
