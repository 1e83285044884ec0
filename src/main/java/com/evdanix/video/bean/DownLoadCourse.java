/*
 * Holds one record that DaoSession maps to DownLoadCourseDao: a key, three integer ids, a subject
 * name, a picture path and a restore flag, kept in private fields with plain getters and setters.
 */
package com.evdanix.video.bean;

public class DownLoadCourse {

    /*** id */
    private long id;
    /* 课程ID*/
    private int skuId;
    /* class */
    private int courseId;
    /* 所属学科ID*/
    private int diccodeId;
    /* 所属学科名称 */
    private String diccodeName;
    /* 图片*/
    private String picpath;
    /* 是否可以重新*/
    private boolean hasrestore;



    /**
     * skuId, courseId and diccodeId are adjacent ints, so passing them in the wrong order still
     * compiles.
     */
    public DownLoadCourse(long id, int skuId, int courseId, int diccodeId, String diccodeName, String picpath, boolean hasrestore) {
        this.id = id;
        this.skuId = skuId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.picpath = picpath;
        this.hasrestore = hasrestore;
    }

    /**
     * Leaves every int and id at 0, hasrestore false and both Strings null.
     */
    public DownLoadCourse() {
    }

    @Override
    public String toString() {
        // courseId and hasrestore are left out, so two objects that differ only in those fields
        // print the same text.
        return "DownLoadCourse{" +
                "id=" + id +
                ", skuId=" + skuId +
                ", diccodeId=" + diccodeId +
                ", diccodeName='" + diccodeName + '\'' +
                ", picpath='" + picpath + '\'' +
                '}';
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    /**
     * Unlike Course's download flags, this boolean is read through a get-prefixed method, not an
     * is-prefixed one.
     */
    public boolean getHasrestore() {
        return this.hasrestore;
    }

    public void setHasrestore(boolean hasrestore) {
        this.hasrestore = hasrestore;
    }

}
