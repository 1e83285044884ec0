/*
 * Has the same shape as the chapter-level state plus a chapterId, so each row records which
 * chapter and course the lecture belongs to. The accessors copy values without checks, and the
 * empty constructor leaves every field at 0.
 */
package com.evdanix.video.bean;

/**
 * A lecture's watch state for one user: isSeeFinish 1 once watched to the end, else 0.
 */
public class PlayStateLectureByUser {
    private long id;
    private int userId;
    private int dicCodeId;
    private int chapterId;
    private int courseId;
    private int isSeeFinish;

    public PlayStateLectureByUser() {
    }

    /**
     * Field order is id, userId, dicCodeId, chapterId, courseId, isSeeFinish; five adjacent ints
     * mean a misordered call still compiles.
     */
    public PlayStateLectureByUser(long id, int userId, int dicCodeId, int chapterId, int courseId, int isSeeFinish) {
        this.id = id;
        this.userId = userId;
        this.dicCodeId = dicCodeId;
        this.chapterId = chapterId;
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

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Kept as an int rather than a boolean, so a finished test reads getIsSeeFinish() == 1 instead
     * of a boolean check.
     */
    public int getIsSeeFinish() {
        return this.isSeeFinish;
    }

    public void setIsSeeFinish(int isSeeFinish) {
        this.isSeeFinish = isSeeFinish;
    }
}
