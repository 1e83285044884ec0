/*
 * Holds a bonus summary: a BigDecimal total, a BigDecimal exchange amount and a list of award
 * detail rows. Each row has a name, a money amount, a detail balance, an int type, a user id and a
 * long createTime. The class only stores what callers or a mapper set through the accessors and
 * does no computation.
 */
package com.evdanix.app.net.school.bean;

import java.math.BigDecimal;
import java.util.List;

public class SchBonusDetailedHttpBean {

    /**
     * totalAmount : 100
     * awardDetails : [{"name":"模考中心学习任务","money":"5","wxUserId":13123,"type":2,"createTime":1490605179000}]
     */

    private BigDecimal totalAmount;
    /**
     * Null until set, so code that iterates the details has to handle a bean that never received
     * the list.
     */
    private List<AwardDetailsBean> awardDetails;
    /**
     * Not part of the sample above; it stays null unless something sets it.
     */
    private BigDecimal exchangeAmount;

    /**
     * BigDecimal keeps decimal amounts such as 0.1 exact, which float or double would round.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getExchangeAmount() {
        return exchangeAmount;
    }

    public void setExchangeAmount(BigDecimal exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public List<AwardDetailsBean> getAwardDetails() {
        return awardDetails;
    }

    public void setAwardDetails(List<AwardDetailsBean> awardDetails) {
        this.awardDetails = awardDetails;
    }

    /**
     * Static, so rows can be created without an outer SchBonusDetailedHttpBean instance.
     */
    public static class AwardDetailsBean {
        /**
         * name : 模考中心学习任务
         * detailBalance 120
         * money : 5
         * wxUserId : 13123
         * type : 2
         * createTime : 1490605179000
         */

        private String name;
        private BigDecimal money;
        private BigDecimal detailBalance;

        /**
         * An int code (2 in the sample) whose meanings are not defined in this class.
         */
        private int type;
        private int wxUserId;
        /**
         * Must be long: the sample value 1490605179000 is far above Integer.MAX_VALUE
         * (2147483647).
         */
        private long createTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getMoney() {
            return money;
        }

        public void setMoney(BigDecimal money) {
            this.money = money;
        }

        public BigDecimal getDetailBalance() {
            return detailBalance;
        }

        public void setDetailBalance(BigDecimal detailBalance) {
            this.detailBalance = detailBalance;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWxUserId() {
            return wxUserId;
        }

        public void setWxUserId(int wxUserId) {
            this.wxUserId = wxUserId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
