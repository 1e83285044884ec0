/*
 * Stores two independent head counts, class and audience, each defaulting to 0; neither is derived
 * from the other.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * 人数信息
 */

public class Count implements Serializable {
    private int classCount;
    private int audienceCount;

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }
}
