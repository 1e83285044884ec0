/*
 * Holds one chapter's row values in public fields, with getter and setter pairs that copy values
 * in and out without checks. The eight-argument constructor sets every field except lectures.
 * Under either constructor lectures stays null until setLectures is called, and Video gathers
 * these objects in its chapters list.
 */
package com.evdanix.video.bean;

import java.util.List;

/**
 * A chapter of a course as the lesson list shows it.
 */
public class Chapters {
    public int dicCodeId;
    public int courseId;
    public int chapterOrder;
    public String chapterName;
    public String lectureNum;
    public String chapterDesc;
    public String questions;
    public long id;
    /** The chapter's lectures, filled from the lecture table; not a column. */
    public List<Lecture> lectures;

    /**
     * The empty constructor leaves the ints and id at 0 and every String and lectures null, so
     * readers of a bare instance must allow for unset values.
     */
    public Chapters() {
    }

    /**
     * Arguments follow the field order dicCodeId, courseId, chapterOrder, chapterName, lectureNum,
     * chapterDesc, questions, id; swapping two int or two String arguments still compiles and
     * silently misfiles them.
     */
    public Chapters(int dicCodeId, int courseId, int chapterOrder, String chapterName, String lectureNum, String chapterDesc, String questions, long id) {
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.chapterOrder = chapterOrder;
        this.chapterName = chapterName;
        this.lectureNum = lectureNum;
        this.chapterDesc = chapterDesc;
        this.questions = questions;
        this.id = id;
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

    /**
     * lectureNum is kept as text, not a number, so any arithmetic on it needs the caller to parse
     * it first.
     */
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

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the list itself, so a caller that adds or removes items changes this chapter's
     * lectures too.
     */
    public List<Lecture> getLectures() {
        return this.lectures;
    }

    public void setLectures(List<Lecture> lectures) {
        this.lectures = lectures;
    }
}
