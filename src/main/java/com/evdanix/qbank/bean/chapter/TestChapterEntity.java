/*
 * Describes one chapter and the papers under it. Chapters refer to their parent through parentId
 * and store childCount as a number, not child objects, so rebuilding the hierarchy means matching
 * parentId against id across chapters. Each chapter carries its papers in paperList, each a
 * PaperVoBean with an attempt count and the results of the last attempt. All methods are plain
 * getters and setters, and the list is stored and returned as the same reference.
 */
package com.evdanix.qbank.bean.chapter;

import java.util.ArrayList;

public class TestChapterEntity {

    /**
     * A stored figure, not derived from any list in this object, since no child chapters are kept
     * here.
     */
    private int    childCount;
    private double difficulty;
    /**
     * doCount and doCountString hold the count as a number and as text; nothing here keeps them in
     * step.
     */
    private long   doCount;
    private String doCountString;
    private long   id;
    private String name;
    /**
     * A primitive long, so a chapter whose parent was never set reads 0, not null.
     */
    private long parentId;

    /**
     * Declared as ArrayList rather than List, so the setter only accepts an ArrayList; null until
     * set.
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
     * One paper in a chapter, with its difficulty, attempt count and the figures from the user's
     * last attempt.
     */
    public static class PaperVoBean {

        private double difficulty;
        private long   doCount;
        private String doCountString;
        private long   id;
        /**
         * The last-prefixed fields describe the most recent attempt; the title counts are stored
         * as doubles, not integers.
         */
        private double lastAccuracy;
        /**
         * An int code that defaults to 0 when unset; this class gives no meaning to its values.
         */
        private int    lastDoStatus;
        private double lastDoTitleCount;
        /**
         * Held as a String, the same type as userPaperId in SingleSubmitEntity.
         */
        private String lastDoUserPaperId;
        private double lastScore;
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
