/*
 * Describes a published vote: its id, the publisher's id, its type and its count. Nothing checks
 * voteType against the constants, and the VoteType annotation has SOURCE retention, so it does no
 * checking at runtime.
 */
package com.bokecc.sskt.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 投票信息
 */

public class Vote {
    public static final int SINGLE = 0;
    /**
     * SINGLE is 0 and Multiple is 1, matching the codes noted on voteType.
     */
    public static final int Multiple = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface VoteType {

    }

    private String voteId;
    private String publisherId;
    private int voteType; // 0: 单选, 1: 多选
    private int voteCount;

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }
}
