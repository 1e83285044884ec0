/*
 * Plain data holder for a ballot: the publisher's id and name, the ballot id, its int type,
 * tileName text, and a list of Statisic entries that each carry one content string. Next to the
 * ballotType field, the class defines SINGLE and Multiple as the int values 0 and 1.
 */
package com.bokecc.sskt.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Ballot {
    public static final int SINGLE = 0;
    public static final int Multiple = 1;

    /**
     * With SOURCE retention this marker is dropped at compile time and has no members, so it
     * enforces nothing; setBallotType accepts any int without a range check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BallotType {
    }

    private String publisherId;
    private String ballotId;
    private int ballotType;
    private String tileName;
    private String publishName;
    private List<Statisic> content;

    public void setTileName(String tileName) {
        this.tileName = tileName;
    }

    public String getTileName() {
        return tileName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public String getPublishName() {
        return publishName;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getBallotId() {
        return ballotId;
    }

    public void setBallotId(String ballotId) {
        this.ballotId = ballotId;
    }

    public int getBallotType() {
        return ballotType;
    }

    public void setBallotType(int ballotType) {
        this.ballotType = ballotType;
    }

    public List<Statisic> getContent() {
        return content;
    }

    public void setContent(List<Statisic> content) {
        this.content = content;
    }

    /**
     * Static nested, so an entry can be created without a Ballot; its content stays null until
     * set.
     */
    public static class Statisic {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
