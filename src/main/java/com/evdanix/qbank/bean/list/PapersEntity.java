/*
 * Pairs a list of TerrainEntity regions with a list of paper summaries. Each summary is an inner
 * Papers object holding difficulty, attempt count and the status, score, accuracy and counts of
 * the last attempt. No method computes or checks anything. The getters return the stored lists and
 * objects themselves, so callers share them and can change them in place.
 */
package com.evdanix.qbank.bean.list;

import java.util.List;

public class PapersEntity {

    /**
     * Null until setCities is called, since no empty-list default is assigned; the same holds for
     * papers.
     */
    private List<TerrainEntity> cities;
    private List<Papers> papers;


    public List<TerrainEntity> getCities() {
        return cities;
    }

    public void setCities(List<TerrainEntity> cities) {
        this.cities = cities;
    }

    public List<Papers> getPapers() {
        return papers;
    }

    public void setPapers(List<Papers> papers) {
        this.papers = papers;
    }

    /**
     * Non-static inner class, so each Papers instance holds a hidden reference to an enclosing
     * PapersEntity. Outside the outer class it can only be created as outer.new Papers().
     */
    public class Papers{
        private double difficulty;//难度
        private long doCount;//做题数
        /**
         * Kept apart from doCount. Nothing here keeps the two in step, so setDoCount leaves this
         * string unchanged.
         */
        private String doCountString;
        private long id;//id
        private double lastAccuracy;//准确率
        private int lastDoStatus;//最后一次状态 0没做过 1正在做2已经做过
        private String lastDoUserPaperId;//最后做的uuid
        private double lastScore;//最后成绩
        /**
         * Both counts are stored as double, so a value of 12 reads back as 12.0 and needs a cast
         * where an int is wanted.
         */
        private double lastDoTitleCount;//最后做题数
        private double lastTotleCount;//总做题数
        private String name;//科目名称

        public String getDoCountString() {
            return doCountString;
        }

        public void setDoCountString(String doCountString) {
            this.doCountString = doCountString;
        }

        public double getLastDoTitleCount() {
            return lastDoTitleCount;
        }

        public void setLastDoTitleCount(double lastDoTitleCount) {
            this.lastDoTitleCount = lastDoTitleCount;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLastTotleCount() {
            return lastTotleCount;
        }

        public void setLastTotleCount(double lastTotleCount) {
            this.lastTotleCount = lastTotleCount;
        }
    }
}
