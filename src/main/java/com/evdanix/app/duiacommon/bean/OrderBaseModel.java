/*
 * Generic wrapper whose single payload field, resInfo, is exposed as getData and setData.
 */
package com.evdanix.app.duiacommon.bean;

public class OrderBaseModel<T> {
    private T resInfo;

    public T getData() {
        return resInfo;
    }

    public void setData(T resInfo) {
        this.resInfo = resInfo;
    }
}
