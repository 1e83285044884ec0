package com.evdanix.app.duiacommon.bean;

/**
 * An advert: its picture and title, the sku it is for, and what a tap opens (type and its content).
 */
public class AdvertisingVo {
    private int id;
    private int type;
    private String typeContent;
    private String title;
    private String image;
    private int sku;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getSku() {
        return sku;
    }
}
