/*
 * Plain data holder for a ballot result: an id, an int count and a list of nested choices entries,
 * each wrapping one content string; the accessors read and write the fields directly.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

public class BallotResult {
    private String ballotResultId;
    private int ballotResultNum;
    private List<choices> content;

    public int getBallotResultNum() {
        return ballotResultNum;
    }

    public void setBallotResultNum(int ballotResultNum) {
        this.ballotResultNum = ballotResultNum;
    }

    public String getBallotResultId() {
        return ballotResultId;
    }

    public void setBallotResultId(String ballotResultId) {
        this.ballotResultId = ballotResultId;
    }

    public List<choices> getContent() {
        return content;
    }

    public void setContent(List<choices> content) {
        this.content = content;
    }

    /**
     * Static nested, so a choices entry can be built on its own.
     */
    public static class choices {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
