/*
 * Holds one ad banner record as eighteen private fields. Only id, type, image and order can be
 * read through getters, and no setter or constructor is declared here. Every field appears in the
 * text that toString builds.
 */
package com.example.ad_banner;

public class AdBanner {
    private int id;
    private int type;
    private int sku;
    private int appType;
    private String title;
    private String  typeContent;
    private String  image;
    private int     publishType;
    private long    publishTime;
    private int     viewNum;
    private long    createTime;
    private int     creator;
    private long    endTime;
    private int     position;
    private String  params;
    private int     order;
    private String  androidVersion;
    private String  iosVersion;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        // The output starts with "ADBanner" whatever the class name. String fields are wrapped in
        // single quotes, except params, which is printed bare. A null string prints as null, so
        // title null gives title='null'.
        return "ADBanner{" +
                "id=" + id +
                ", type=" + type +
                ", sku=" + sku +
                ", appType=" + appType +
                ", title='" + title + '\'' +
                ", typeContent='" + typeContent + '\'' +
                ", image='" + image + '\'' +
                ", publishType=" + publishType +
                ", publishTime=" + publishTime +
                ", viewNum=" + viewNum +
                ", createTime=" + createTime +
                ", creator=" + creator +
                ", endTime=" + endTime +
                ", position=" + position +
                ", params=" + params +
                ", order=" + order +
                ", androidVersion='" + androidVersion + '\'' +
                ", iosVersion='" + iosVersion + '\'' +
                '}';
    }
}
