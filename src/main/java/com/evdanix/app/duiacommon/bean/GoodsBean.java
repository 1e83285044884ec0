/*
 * Holds one goods entry with getters only, so each field keeps whatever it held when the object
 * was filled, and an unset field reads as 0, 0.0 or null.
 */
package com.evdanix.app.duiacommon.bean;

/**
 * A course or book on sale: name, covers, price and, for a limited sale, its end.
 */
public class GoodsBean {
    private int id;
    private int commodityId;
    private String name;
    private String coverUrl;
    /**
     * The two covers are separate fields, and neither getter falls back to the other when its own
     * is null.
     */
    private String appCoverUrl;
    private double costPrice;
    /**
     * The end of a limited sale is kept as a long, and it reads 0 when no end was given.
     */
    private long endTime;
    private int panicType;

    public int getId() {
        return id;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAppCoverUrl() {
        return appCoverUrl;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPanicType() {
        return panicType;
    }
}
