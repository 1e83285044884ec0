/*
 * Pairs a list of TerrainEntity items, kept under the name cities, with a list of Papers, each a
 * paper with difficulty, attempt counts and latest result fields. Papers is an inner class, so
 * every Papers object is tied to an enclosing PapersEntity.
 */
package com.evdanix.qbank_transfer.bean.list;

import java.util.List;

public class PapersEntity {
    /**
     * Both lists stay null until their setters run, and the getters return the stored lists
     * themselves, so callers must check for null and know that any edit goes straight into this
     * object.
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
     * Declared without static, so each instance holds a hidden reference to a PapersEntity and is
     * created as entity.new Papers(); new PapersEntity.Papers() does not compile from another
     * class.
     */
    public class Papers{
        private double difficulty;
        private long doCount;

        private String doCountString;
        private long id;
        private double lastAccuracy;
        private int lastDoStatus;

        /**
         * lastDoTitleCount, lastScore and lastTotleCount are doubles while doCount is a long, so
         * these counts read back as values such as 12.0.
         */
        private double lastDoTitleCount;
        /**
         * A String id, so compare it with equals, not ==.
         */
        private String lastDoUserPaperId;
        private double lastScore;
        private double lastTotleCount;
        private String name;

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
