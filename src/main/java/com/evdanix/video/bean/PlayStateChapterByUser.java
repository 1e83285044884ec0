/*
 * Pairs a user, a course and a dicCodeId with an isSeeFinish int through plain getters and
 * setters. No method checks the values, so isSeeFinish holds whatever number a caller sets, and
 * the empty constructor leaves every field at 0.
 */
package com.evdanix.video.bean;

/**
 * A chapter's watch state for one user: isSeeFinish 1 once all its lectures are watched.
 */
public class PlayStateChapterByUser {
    private long id;
    private int userId;
    private int dicCodeId;
    private int courseId;
    private int isSeeFinish;

    public PlayStateChapterByUser() {
    }

    /**
     * Takes values in field order id, userId, dicCodeId, courseId, isSeeFinish; the four adjacent
     * ints are easy to swap without a compile error.
     */
    public PlayStateChapterByUser(long id, int userId, int dicCodeId, int courseId, int isSeeFinish) {
        this.id = id;
        this.userId = userId;
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.isSeeFinish = isSeeFinish;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsSeeFinish() {
        return this.isSeeFinish;
    }

    public void setIsSeeFinish(int isSeeFinish) {
        this.isSeeFinish = isSeeFinish;
    }
}
