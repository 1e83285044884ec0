package com.evdanix.app.net.school.bean;

import java.util.List;

/**
 * The coupon page: the bonus balance, the total coupon amount and the coupons on offer.
 */
public class SchCouponListHttpBean {
    private double balance;
    private double couponAmount;
    private List<CouponsBean> coupons;

    public double getBalance() {
        return balance;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * A coupon the bonus buys.
     */
    public static class CouponsBean {
        private int id;
        private String name;
        private String amount;
        private long startDate;
        private long endDate;
        private int dayStatus;
        private int dayStockNum;
        private int stockNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        /**
         * 1 when the coupon is sold by the day: dayStockNum is then what is left today.
         */
        public int getDayStatus() {
            return dayStatus;
        }

        public int getDayStockNum() {
            return dayStockNum;
        }

        public int getStockNum() {
            return stockNum;
        }
    }
}
