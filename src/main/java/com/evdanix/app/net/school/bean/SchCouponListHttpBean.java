package com.evdanix.app.net.school.bean;

import android.os.CountDownTimer;

import com.evdanix.app.net.school.ui.main.funtions.TimerListener;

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
        private long residueEndTime;
        // The count-down of a daily coupon: kept on the bean, not read from the server.
        private transient int downTime;
        private transient TimerListener downTimerListener;
        private transient CountDownTimer downTimer;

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

        /**
         * When today's sale of a daily coupon ends, in milliseconds since the epoch.
         */
        public long getResidueEndTime() {
            return residueEndTime;
        }

        public void setDownTime(int downTime) {
            this.downTime = downTime;
        }

        public void setDownTimerListener(TimerListener downTimerListener) {
            this.downTimerListener = downTimerListener;
        }

        /**
         * Counts down the downTime milliseconds, telling the listener each second and at the end;
         * a running count-down of this coupon is dropped first.
         */
        public void startDownTimer() {
            cancelDownTimer();
            final TimerListener listener = downTimerListener;
            downTimer = new CountDownTimer(downTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    listener.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            };
            downTimer.start();
        }

        public void cancelDownTimer() {
            if (downTimer != null) {
                downTimer.cancel();
                downTimer = null;
            }
        }
    }
}
