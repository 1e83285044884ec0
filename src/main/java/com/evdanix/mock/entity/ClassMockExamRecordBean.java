/*
 * Carries one user's mock-exam record as a serializable bean. Each field has a plain getter and
 * setter with no checks, so code that reads the states must compare the raw ints itself.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

/**
 * One user's record of a mock exam: its paper, the paper's state (3 usable) and the answer state
 * (2 or 4 under way, 100 handed in), and the score.
 */
public class ClassMockExamRecordBean implements Serializable {
    /**
     * The ids use three different types: int here, String for the paper and long for the exam. A
     * value from one id field can't be compared directly with another.
     */
    private int mockExamId;
    private String paperId;
    private long examId;
    private String examType;
    private int paperStatus;
    private int answerStatus;
    private int status;
    /**
     * Held as a double so that a score such as 87.5 keeps its fraction.
     */
    private double score;

    public int getMockExamId() {
        return mockExamId;
    }

    public void setMockExamId(int mockExamId) {
        this.mockExamId = mockExamId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
