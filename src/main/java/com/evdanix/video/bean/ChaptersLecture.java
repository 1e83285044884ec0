/*
 * Holds one CHAPTERS_LECTURE row as a plain object with public fields and matching accessors;
 * ChaptersLectureDao reads it through the getters when binding values and fills it through the
 * setters or the constructor.
 */
package com.evdanix.video.bean;

public class ChaptersLecture {
    /**
     * The fields are public, so code can change them without going through the setters.
     */
    public int dicCodeId;
    public String lectures;
    public int courseId;
    public int chapterOrder;
    public String chapterName;
    public String pptUrl;
    public String lectureNum;
    public String chapterDesc;
    public String questions;
    /**
     * ChaptersLectureDao stores this as 1 for true and 0 for false; a new object starts as false.
     */
    public boolean isDownloadFinish;
    /**
     * This is the primary key, written as _id. After an insert, ChaptersLectureDao overwrites it
     * with the row id; a new object starts at 0.
     */
    public long id;
    /**
     * ChaptersLectureDao.readEntity passes values by position in this parameter order, which
     * matches the table's column order. Reordering the parameters could swap same-typed fields
     * without any compile error.
     */
    public ChaptersLecture(int dicCodeId, String lectures, int courseId,
            int chapterOrder, String chapterName, String pptUrl,
            String lectureNum, String chapterDesc, String questions,
            boolean isDownloadFinish, long id) {
        this.dicCodeId = dicCodeId;
        this.lectures = lectures;
        this.courseId = courseId;
        this.chapterOrder = chapterOrder;
        this.chapterName = chapterName;
        this.pptUrl = pptUrl;
        this.lectureNum = lectureNum;
        this.chapterDesc = chapterDesc;
        this.questions = questions;
        this.isDownloadFinish = isDownloadFinish;
        this.id = id;
    }
    /**
     * Leaves every field at its default (0, null or false) so it can be filled later through the
     * setters or the public fields.
     */
    public ChaptersLecture() {
    }
    public int getDicCodeId() {
        return this.dicCodeId;
    }
    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }
    public String getLectures() {
        return this.lectures;
    }
    public void setLectures(String lectures) {
        this.lectures = lectures;
    }
    public int getCourseId() {
        return this.courseId;
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public int getChapterOrder() {
        return this.chapterOrder;
    }
    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }
    public String getChapterName() {
        return this.chapterName;
    }
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    public String getPptUrl() {
        return this.pptUrl;
    }
    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }
    public String getLectureNum() {
        return this.lectureNum;
    }
    public void setLectureNum(String lectureNum) {
        this.lectureNum = lectureNum;
    }
    public String getChapterDesc() {
        return this.chapterDesc;
    }
    public void setChapterDesc(String chapterDesc) {
        this.chapterDesc = chapterDesc;
    }
    public String getQuestions() {
        return this.questions;
    }
    public void setQuestions(String questions) {
        this.questions = questions;
    }
    public boolean getIsDownloadFinish() {
        return this.isDownloadFinish;
    }
    public void setIsDownloadFinish(boolean isDownloadFinish) {
        this.isDownloadFinish = isDownloadFinish;
    }
    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id;
    }

}
