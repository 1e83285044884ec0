/*
 * A plain mutable record for a downloaded course: store and course ids, course type, display name,
 * icon path and a restore flag. Each getter and setter reads or writes its field directly, with no
 * checks, so nulls and any numbers pass through unchanged.
 */
package com.evdanix.videotransfer.entity;

public class DownLoadCourse {
    /**
     * sku
     */
    private int skuId;
    /**
     * 课程ID
     */
    private int courseId;
    /**
     * 课程类型
     */
    private int diccodeId;
    /**
     * 名称
     */
    private String diccodeName;
    /**
     * 图标
     */
    private String picpath;
    /**
     * 课程是否存在“学习进度存储表”
     */
    private boolean hasrestore;

    /**
     * A long key kept apart from skuId and courseId; it is 0 until setId is called.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public boolean isHasrestore() {
        return hasrestore;
    }

    public void setHasrestore(boolean hasrestore) {
        this.hasrestore = hasrestore;
    }
}
