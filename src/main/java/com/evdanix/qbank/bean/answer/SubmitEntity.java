/*
 * Holds one handed-in paper. The top level carries channel, deviceId, examType, type, the total
 * useTime, userPaperId and a free extParams map. titles lists one nested TitleEntity per question.
 * Every field has a getter and a setter and none is checked or defaulted, so whatever builds this
 * object decides what is filled.
 */
package com.evdanix.qbank.bean.answer;

import java.util.HashMap;
import java.util.List;

/**
 * A paper handed in: who and how, the time used, and each question's answers.
 */
public class SubmitEntity {
    private String channel;
    private String deviceId;
    private int examType;
    private int type;
    /**
     * Boxed Long with a boxed setter, so unlike PaperEntity's useTime it can be set back to null.
     * Each question's own useTime below is a primitive long instead.
     */
    private Long useTime;
    private String userPaperId;
    /**
     * Object values, so any type fits and nothing here checks them.
     */
    private HashMap<String, Object> extParams;
    /**
     * Kept exactly as the list holds it, with order and any duplicate entries unchanged.
     */
    private List<TitleEntity> titles;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getUseTime() {
        return useTime;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public HashMap<String, Object> getExtParams() {
        return extParams;
    }

    public void setExtParams(HashMap<String, Object> extParams) {
        this.extParams = extParams;
    }

    public List<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }

    /**
     * One question as sent: its answers, time, and the self-assessed score or right/wrong.
     */
    public static class TitleEntity {
        /**
         * Same fields as CollectEntity.TitleEntity, but a separate type, so any change must be
         * made to both.
         */
        private long titleId;
        /**
         * Answers are strings; the list can be null or empty, as nothing sets a default.
         */
        private List<String> answers;
        private long useTime;
        /**
         * Boxed Double and Integer, so a question may carry a score, a right/wrong mark, both, or
         * neither.
         */
        private Double score;
        private Integer isRight;

        public long getTitleId() {
            return titleId;
        }

        public void setTitleId(long titleId) {
            this.titleId = titleId;
        }

        public List<String> getAnswers() {
            return answers;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }

        public Double getScore() {
            return score;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public Integer getIsRight() {
            return isRight;
        }

        public void setIsRight(Integer isRight) {
            this.isRight = isRight;
        }
    }
}
