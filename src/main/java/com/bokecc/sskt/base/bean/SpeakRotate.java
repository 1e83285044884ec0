package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The room's speak rotation: how many students speak at a time, for how long, and whether it runs.
 */
public class SpeakRotate implements Serializable {
    private int amount;
    private int period;
    private int status;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
