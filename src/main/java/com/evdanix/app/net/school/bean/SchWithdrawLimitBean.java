package com.evdanix.app.net.school.bean;

/**
 * One cash-out amount on offer: the amount, whether the user may take it (type 1) and whether it is selected.
 */
public class SchWithdrawLimitBean {
    private String money;
    private Integer type;
    private boolean isselect;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
