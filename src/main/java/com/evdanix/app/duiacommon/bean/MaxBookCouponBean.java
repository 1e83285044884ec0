/*
 * Coupon record with public fields: id, name, face value as text, start and end timestamps, and a
 * read flag that defaults to false.
 */
package com.evdanix.app.duiacommon.bean;

public class MaxBookCouponBean {
    /**
     * 优惠券id
     */
    public int id;
    /**
     * 优惠券名称
     */
    public String name;
    /**
     * 优惠券面值
     */
    public String discount;
    /**
     * 生效时间
     */
    public long startDate;
    /**
     * 失效时间
     */
    public long endDate;
    /**
     * 是否已读
     */
    public boolean isUread = false;
}
