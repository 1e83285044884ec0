package com.evdanix.app.net.school.bean;

/**
 * One coupon got with the bonus: its name, amount, when it was got and when it may be used.
 */
public class SchCouponDetailHttpBean {
    private String name;
    private String amount;
    private long createTime;
    private long startDate;
    private long endDate;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
