/*
 * Describes one picture in a category: ids, size, URL, title, counters for downloads, likes,
 * shares and views, and two like flags. It implements Android Parcelable so instances can travel
 * inside a Bundle or Intent. writeToParcel writes the twelve fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR is the factory Android calls to
 * rebuild them. toString lists every field except ifLikeType.
 */
package com.evdanix.app.duiacommon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PicCategoriesList implements Parcelable {
    /**
     * categoryId : 6
     * downloadCount : 0
     * isLike : 0
     * likeCount : 0
     * pictureHeight : 595
     * pictureId : 157
     * pictureWidth : 595
     * shareCount : 0
     * title : 自由平等p6
     * viewCount : 0
     */

    private int categoryId;
    /**
     * The counters are long, so they go through writeLong and readLong; changing a type here means
     * changing both paired calls.
     */
    private long downloadCount;
    private int isLike;
    private long likeCount;
    private int pictureHeight;
    private int pictureId;
    private String pictureUrl;
    private int pictureWidth;
    private long shareCount;
    private String title;
    private long viewCount;
    /**
     * ifLikeType is the last value written and read; any new parcel field must take the same
     * position in both writeToParcel and the Parcel constructor.
     */
    private int ifLikeType;

    public int getIfLikeType() {
        return ifLikeType;
    }

    public void setIfLikeType(int ifLikeType) {
        this.ifLikeType = ifLikeType;
    }

    @Override
    public String toString() {
        return "PicCategoriesList{" +
                "categoryId=" + categoryId +
                ", downloadCount=" + downloadCount +
                ", isLike=" + isLike +
                ", likeCount=" + likeCount +
                ", pictureHeight=" + pictureHeight +
                ", pictureId=" + pictureId +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", pictureWidth=" + pictureWidth +
                ", shareCount=" + shareCount +
                ", title='" + title + '\'' +
                ", viewCount=" + viewCount +
                '}';
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is the contract: each write here must match the read at the same position in the
     * constructor, or values shift into the wrong fields. The two strings may be null, since
     * writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeLong(this.downloadCount);
        dest.writeInt(this.isLike);
        dest.writeLong(this.likeCount);
        dest.writeInt(this.pictureHeight);
        dest.writeInt(this.pictureId);
        dest.writeString(this.pictureUrl);
        dest.writeInt(this.pictureWidth);
        dest.writeLong(this.shareCount);
        dest.writeString(this.title);
        dest.writeLong(this.viewCount);
        dest.writeInt(this.ifLikeType);
    }

    /**
     * Mirror of writeToParcel: it reads six ints, four longs and two strings in exactly the order
     * they were written. It is protected, so outside code builds instances from a parcel only
     * through CREATOR.
     */
    protected PicCategoriesList(Parcel in) {
        this.categoryId = in.readInt();
        this.downloadCount = in.readLong();
        this.isLike = in.readInt();
        this.likeCount = in.readLong();
        this.pictureHeight = in.readInt();
        this.pictureId = in.readInt();
        this.pictureUrl = in.readString();
        this.pictureWidth = in.readInt();
        this.shareCount = in.readLong();
        this.title = in.readString();
        this.viewCount = in.readLong();
        this.ifLikeType = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray allocates a typed array whose slots are
     * null.
     */
    public static final Creator<PicCategoriesList> CREATOR = new Creator<PicCategoriesList>() {
        @Override
        public PicCategoriesList createFromParcel(Parcel source) {return new PicCategoriesList(source);}

        @Override
        public PicCategoriesList[] newArray(int size) {return new PicCategoriesList[size];}
    };
}
