/*
 * Carries the outcome of a vote: its id, type and count, how many answered, the correct answer and
 * a per-option breakdown. The correct answer has two slots, one int for single choice and an int
 * array for multiple choice; this class does not choose between them, so readers must use voteType
 * to know which is meaningful. The set flag starts true rather than false. Lists and arrays are
 * stored as the references given and stay null until set.
 */
package com.bokecc.sskt.base.bean;

import java.util.List;

/**
 * 投票结果数据类
 */

public class VoteResult {


    private String voteId; //投票ID
    private int voteType;
    private int voteCount;

    private int answerCount;    //答题人数
    private int correctOptionSingle; // 单选正确答案
    /**
     * Null until set; used in place of correctOptionSingle for multiple-choice results.
     */
    private int[] correctOptionMul; //多选正确答案

    /*
     * 本地添加初始化
     */
    private boolean set = true;

    /**
     * One entry per option as supplied; order and completeness are whatever the setter was given.
     */
    private List<Statisic> statisics;

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getCorrectOptionSingle() {
        return correctOptionSingle;
    }

    public void setCorrectOptionSingle(int correctOptionSingle) {
        this.correctOptionSingle = correctOptionSingle;
    }

    public int[] getCorrectOptionMul() {
        return correctOptionMul;
    }

    public void setCorrectOptionMul(int[] correctOptionMul) {
        this.correctOptionMul = correctOptionMul;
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

    public List<Statisic> getStatisics() {
        return statisics;
    }

    public void setStatisics(List<Statisic> statisics) {
        this.statisics = statisics;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    /**
     * Static nested, so it can be built without a VoteResult. percent is kept as text and is not
     * computed here from count and answerCount, so the values can disagree.
     */
    public static class Statisic {
        private int count;
        private int option;
        private String percent;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getOption() {
            return option;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

}
