/*
 * A mutable holder for a paper and the user's attempt at it. It has identity and name fields,
 * attempt state, counts and times, and the question tree under titleTypes. All access is by getter
 * and setter with no checks, so the same object serves both for parsing a reply and for keeping
 * state on the answer screen.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

/**
 * A paper with its question types and questions, as the service sends it and as the answer screen keeps it.
 */
public class PaperEntity {
    private long id;
    private String name;
    private String epName;
    private int status;
    private String userPaperId;
    private int modelType;
    private int totalCount;
    private int errorCount;
    /**
     * Boxed Long, so it reads null until set. setUseTime takes a primitive long, so once set
     * through it the value can never go back to null.
     */
    private Long useTime;
    /**
     * An int, unlike the Long useTime; no relation between the two is kept here.
     */
    private int totalTime;
    private double totalScore;
    /**
     * Each entry is one section as a TitleTypeEntity. It stays null when never set, so a reader
     * must check it before walking it.
     */
    private List<TitleTypeEntity> titleTypes;
    private List<String> typeScore;//each section as "name,score", as the type introduction lists them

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

    public String getEpName() {
        return epName;
    }

    public void setEpName(String epName) {
        this.epName = epName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * Returns the boxed value, which is null until filled; unboxing it straight into a long then
     * throws.
     */
    public Long getUseTime() {
        return useTime;
    }

    /**
     * The primitive parameter is boxed on store, so this setter cannot clear the field.
     */
    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public List<TitleTypeEntity> getTitleTypes() {
        return titleTypes;
    }

    public void setTitleTypes(List<TitleTypeEntity> titleTypes) {
        this.titleTypes = titleTypes;
    }

    public List<String> getTypeScore() {
        return typeScore;
    }

    public void setTypeScore(List<String> typeScore) {
        this.typeScore = typeScore;
    }
}
