/*
 * Describes one node in a tree of testing points. It holds title counts, correct and wrong counts,
 * accuracy, a star count and last-attempt data. Children sit in childPoints as more objects of
 * this same type, and the upward link is only the numeric parentId. Two boolean UI flags, for
 * expansion and for export, start false and are never sent anywhere by this class. Each method
 * only reads or writes one field.
 */
package com.evdanix.qbank.bean.points;

import java.util.ArrayList;

public class TestingPointsEntity {
    /**
     * 导出的状态
     */
    private boolean exportPdfState = false;
    /**
     * 点击一级展开二级和三级展开四级的扩展状态
     */
    private boolean expandState = false;

    /**
     * The expansion flag is independent of childPoints. Setting it true on a node with a null or
     * empty child list changes nothing else here.
     */
    public boolean isExpandState() {
        return expandState;
    }

    public void setExpandState(boolean expandState) {
        this.expandState = expandState;
    }

    public boolean isExportPdfState() {
        return exportPdfState;
    }

    public void setExportPdfState(boolean exportPdfState) {
        this.exportPdfState = exportPdfState;
    }

    /**
     * 正确率
     */
    private double accuracy;
    /**
     * 正确数
     */
    private int doTitleCount;
    /**
     * 错误题数
     */
    private int errorCount;
    private long id;
    private String lastDoUserPaperId;
    private String name;
    /**
     * Links to the parent by id only, with no object reference. Going from a child to its parent
     * therefore means searching for the node whose id equals this value.
     */
    private long parentId;
    /**
     * 总题数
     */
    private int titleCount;
    private long titleId;
    /**
     * Null until set. Nesting has no depth limit, because each child is again a
     * TestingPointsEntity with its own childPoints.
     */
    private ArrayList<TestingPointsEntity> childPoints;
    /**
     * Stored separately from childPoints, and nothing here checks that it equals
     * childPoints.size().
     */
    private int childCount;
    private int lastDoStatus;
    /**
     * Unset int fields such as this read as 0, so a node that never had stars looks the same as
     * one with zero stars.
     */
    private int starNum;//之前的星星数
    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public void setLastDoUserPaperId(String lastDoUserPaperId) {
        this.lastDoUserPaperId = lastDoUserPaperId;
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

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public long getTitleId() {
        return titleId;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }

    public ArrayList<TestingPointsEntity> getChildPoints() {
        return childPoints;
    }

    public void setChildPoints(ArrayList<TestingPointsEntity> childPoints) {
        this.childPoints = childPoints;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public void setLastDoStatus(int lastDoStatus) {
        this.lastDoStatus = lastDoStatus;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
}
