/*
 * A chapter entry with its own counts, difficulty and parent id, plus a list of PaperVoBean items,
 * each a paper with attempt counts and its latest result. PaperVoBean has the same eleven fields,
 * with the same types, as PapersEntity.Papers, yet the two are separate types, so one cannot be
 * passed where the other is expected.
 */
package com.evdanix.qbank_transfer.bean;

import java.util.ArrayList;

public class TestChapterEntity {

    /**
     * childCount is set on its own, and nothing keeps it equal to the size of paperList.
     */
    private int childCount;
    private double difficulty;
    /**
     * doCount and doCountString are independent fields, so setting one does not update the other.
     */
    private long doCount;
    private String doCountString;
    private long id;
    private String name;
    private long parentId;
    /**
     * This list is null until setPaperList runs; the getter and setter pass the same list
     * reference, so a change made through either is shared.
     */
    private ArrayList<PaperVoBean> paperList;

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public long getDoCount() {
        return doCount;
    }

    public void setDoCount(long doCount) {
        this.doCount = doCount;
    }

    public String getDoCountString() {
        return doCountString;
    }

    public void setDoCountString(String doCountString) {
        this.doCountString = doCountString;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public ArrayList<PaperVoBean> getPaperList() {
        return paperList;
    }

    public void setPaperList(ArrayList<PaperVoBean> paperList) {
        this.paperList = paperList;
    }

    /**
     * A static nested class, so it can be built as new TestChapterEntity.PaperVoBean() without a
     * chapter instance.
     */
    public static class PaperVoBean {

        private double difficulty;
        private long doCount;
        private String doCountString;
        private long id;
        private double lastAccuracy;
        /**
         * lastDoStatus is an int code, and the class defines no meaning or range for it.
         */
        private int lastDoStatus;
        /**
         * These counts are doubles, unlike doCount, so a value such as 12.0 needs a cast before it
         * is used as an int index or size.
         */
        private double lastDoTitleCount;
        /**
         * Kept as a String, so compare it with equals, not ==.
         */
        private String lastDoUserPaperId;
        private double lastScore;
        /**
         * lastTotleCount is stored apart from lastDoTitleCount, and nothing checks that one is at
         * most the other.
         */
        private double lastTotleCount;
        private String name;

        public double getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(double difficulty) {
            this.difficulty = difficulty;
        }

        public long getDoCount() {
            return doCount;
        }

        public void setDoCount(long doCount) {
            this.doCount = doCount;
        }

        public String getDoCountString() {
            return doCountString;
        }

        public void setDoCountString(String doCountString) {
            this.doCountString = doCountString;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public double getLastAccuracy() {
            return lastAccuracy;
        }

        public void setLastAccuracy(double lastAccuracy) {
            this.lastAccuracy = lastAccuracy;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public void setLastDoStatus(int lastDoStatus) {
            this.lastDoStatus = lastDoStatus;
        }

        public double getLastDoTitleCount() {
            return lastDoTitleCount;
        }

        public void setLastDoTitleCount(double lastDoTitleCount) {
            this.lastDoTitleCount = lastDoTitleCount;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }

        public void setLastDoUserPaperId(String lastDoUserPaperId) {
            this.lastDoUserPaperId = lastDoUserPaperId;
        }

        public double getLastScore() {
            return lastScore;
        }

        public void setLastScore(double lastScore) {
            this.lastScore = lastScore;
        }

        public double getLastTotleCount() {
            return lastTotleCount;
        }

        public void setLastTotleCount(double lastTotleCount) {
            this.lastTotleCount = lastTotleCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
