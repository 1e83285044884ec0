/*
 * Holds one course's last watched lecture as private fields, with plain getters and setters and no
 * checks; the no-arg constructor leaves numbers 0 and strings null.
 */
package com.evdanix.videotransfer.entity;

/**
 * One course's last watched lecture, as the app outside the video part reads the watch history.
 */
public class VideoWatchHistory {
    private int courseId;
    private String title;
    private String coverUrl;
    /**
     * Both the chapter's id and its order are kept, each set on its own with nothing here tying
     * them together.
     */
    private int chapterId;
    private String chapterName;
    private int chapterOrder;
    /**
     * A long, while courseId and chapterId are ints.
     */
    private long lectureId;
    private String lectureName;
    private int lectureOrder;
    private String chartTitle;
    /**
     * duration is an int while watchTime is a String, and the bean converts neither.
     */
    private int duration;
    private String watchTime;

    public VideoWatchHistory() {
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public long getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getChartTitle() {
        return this.chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getWatchTime() {
        return this.watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }
}
