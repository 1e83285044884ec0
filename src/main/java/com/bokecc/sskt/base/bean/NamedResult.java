/*
 * Carries a roll-call answer: whether taking part is allowed and a list of roll-call ids.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * 点名结果
 */

public class NamedResult {

    private boolean allow;      //是否允许参与
    /**
     * Null when built with the no-argument constructor; the getter returns the stored list itself.
     */
    private ArrayList<String> namedids;

    public NamedResult() {
    }

    public NamedResult(boolean allow, ArrayList<String> namedids) {
        this.allow = allow;
        this.namedids = namedids;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public ArrayList<String> getNamedids() {
        return namedids;
    }

    public void setNamedids(ArrayList<String> namedids) {
        this.namedids = namedids;
    }
}
