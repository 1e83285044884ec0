/*
 * One node of a tree of named items. Each node carries practice counts, accuracy figures, a weight
 * and a heat value, holds its children as a list of the same type, and names its parent only by
 * id.
 */
package com.evdanix.qbank_transfer.bean;

import java.util.ArrayList;

public class SpecialListEntity {

    /**
     * "id": 数据id
     * "parentId":上一层数据id
     * "chidrenSpecial": 相同结构的下一层
     * "accuracy": 累计正确率
     * "doCount": 做题数
     * "doTitleCount":做题数
     * "hotDegree":热度
     * "lastAccuracy":最新正确率
     * "lastDoStatus":最新做题状态
     * "level":层级
     * "name": 名称
     * "proportion":权重
     * "totalCount":总数
     */

    private double accuracy;
    private int doCount;
    private int doTitleCount;

    private int hotDegree;
    /**
     * id and parentId are plain longs, not references; an unset parentId reads 0, so a root looks
     * the same as a node whose parent was never set.
     */
    private long id;
    private double lastAccuracy;
    private int lastDoStatus;
    /**
     * This id is held as a String, unlike id, so compare it with equals, not ==.
     */
    private String lastDoUserPaperId;
    /**
     * level is stored as given, and nothing ties it to the node's real depth in chidrenSpecial.
     */
    private int level;
    private String name;
    private long parentId;
    private double proportion;
    private int totalCount;

    /**
     * This list is null, not empty, until setChidrenSpecial runs, so walk it with a null check;
     * the tree has no depth limit, so a recursive walk over a very deep tree can overflow the
     * stack.
     */
    private ArrayList<SpecialListEntity> chidrenSpecial;

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getDoCount() {
        return doCount;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public int getHotDegree() {
        return hotDegree;
    }

    public void setHotDegree(int hotDegree) {
        this.hotDegree = hotDegree;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this node's
     * children.
     */
    public ArrayList<SpecialListEntity> getChidrenSpecial() {
        return chidrenSpecial;
    }

    public void setChidrenSpecial(ArrayList<SpecialListEntity> chidrenSpecial) {
        this.chidrenSpecial = chidrenSpecial;
    }
}
