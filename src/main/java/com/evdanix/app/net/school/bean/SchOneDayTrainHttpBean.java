/*
 * Carries one day's training figures: overall task counts, a count and a status for each of tiku,
 * gkk, video and topic, the user id, the sku and a pinned topic post. It is a plain getter/setter
 * holder with no logic. No field is derived from the others, so any totals or progress the screen
 * shows must be computed by the caller from these values.
 */
package com.evdanix.app.net.school.bean;

public class SchOneDayTrainHttpBean {

    /**
     * userId : 1103117
     * sku : 5
     * totalTaskNum : 32
     * finishedTaskNum : 25
     * totalNum : 44
     * tikuNum : 10
     * gkkNum : 20
     * videoNum : 4
     * topicNum : 10
     * tikuStatus : 1
     * gkkStatus : 1
     * videoStatus : 1
     * topicStatus : 1
     */

    private long userId;
    private int sku;
    /**
     * Absent from the sample above; it stays null unless set, so readers of getTopTopic must
     * expect null.
     */
    private SchTopPostBean topTopic;
    /**
     * The sample pairs 25 finished with 32 total; nothing here keeps finishedTaskNum at or below
     * totalTaskNum.
     */
    private int totalTaskNum;
    private int finishedTaskNum;
    /**
     * In the sample totalNum 44 equals tiku 10 + gkk 20 + video 4 + topic 10. The class neither
     * computes nor checks this sum, so setting one count does not update totalNum.
     */
    private int totalNum;
    private int tikuNum;
    private int gkkNum;
    private int videoNum;
    private int topicNum;
    private int tikuStatus;//0 刚刚开始 1 不达标 2达标
    /**
     * Only tikuStatus has its codes documented; gkk, video and topic statuses are plain ints here.
     */
    private int gkkStatus;
    private int videoStatus;
    private int topicStatus;

    public SchTopPostBean getTopTopic() {
        return topTopic;
    }

    public void setTopTopic(SchTopPostBean topTopic) {
        this.topTopic = topTopic;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getTotalTaskNum() {
        return totalTaskNum;
    }

    public void setTotalTaskNum(int totalTaskNum) {
        this.totalTaskNum = totalTaskNum;
    }

    public int getFinishedTaskNum() {
        return finishedTaskNum;
    }

    public void setFinishedTaskNum(int finishedTaskNum) {
        this.finishedTaskNum = finishedTaskNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTikuNum() {
        return tikuNum;
    }

    public void setTikuNum(int tikuNum) {
        this.tikuNum = tikuNum;
    }

    public int getGkkNum() {
        return gkkNum;
    }

    public void setGkkNum(int gkkNum) {
        this.gkkNum = gkkNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getTikuStatus() {
        return tikuStatus;
    }

    public void setTikuStatus(int tikuStatus) {
        this.tikuStatus = tikuStatus;
    }

    public int getGkkStatus() {
        return gkkStatus;
    }

    public void setGkkStatus(int gkkStatus) {
        this.gkkStatus = gkkStatus;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }
}
