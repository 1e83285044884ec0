/*
 * Serializable holder for an order id, an int isMail value, a pay serial number and a courier
 * number, each behind a plain getter and setter.
 */
package com.evdanix.tool_core.entity;

import java.io.Serializable;

public class AddressMarkEntity implements Serializable{
    private int orderId;
    private int isMail;
    private String payNum;//订单流水号
    private String courierNum;//快递单号

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getIsMail() {
        return isMail;
    }

    public void setIsMail(int isMail) {
        this.isMail = isMail;
    }

    public String getPayNum() {
        // Null becomes an empty string, so this getter and getCourierNum never return null.
        return payNum==null?"":payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getCourierNum() {
        return courierNum==null?"":courierNum;
    }

    public void setCourierNum(String courierNum) {
        this.courierNum = courierNum;
    }
}
