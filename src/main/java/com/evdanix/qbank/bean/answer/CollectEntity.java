/*
 * Carries one collect or uncollect request. info is an open key-value map, source and type are
 * plain ints, and title is the nested TitleEntity for the single question. Every field has a
 * getter and a setter and nothing is checked, so the caller must fill each part before sending.
 */
package com.evdanix.qbank.bean.answer;

import java.util.HashMap;
import java.util.List;

/**
 * Collect or uncollect one question: the current state (type 1 collected), where it came from and the question.
 */
public class CollectEntity {
    /**
     * Values are Object, so any type goes in and a reader must cast what it takes out.
     */
    private HashMap<String, Object> info;
    private int source;
    private int type;
    private TitleEntity title;

    public HashMap<String, Object> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, Object> info) {
        this.info = info;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TitleEntity getTitle() {
        return title;
    }

    public void setTitle(TitleEntity title) {
        this.title = title;
    }

    /**
     * One question as sent: its answers, time, and the self-assessed score or right/wrong.
     */
    public static class TitleEntity {
        /**
         * Same fields as SubmitEntity.TitleEntity, but a separate type, so an object of one cannot
         * be passed as the other and any change must be made to both.
         */
        private long titleId;
        private List<String> answers;
        /**
         * Primitive long, so an unset time reads 0.
         */
        private long useTime;
        /**
         * score and isRight are boxed, so either can stay null, letting a question carry just one
         * of them, both, or neither.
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
