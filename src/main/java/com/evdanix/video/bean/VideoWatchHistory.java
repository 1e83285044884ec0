/*
 * Holds twelve public fields for one history entry, with getter and setter pairs that copy values
 * unchecked. With only an empty constructor, entries are built field by field, and any field left
 * unset stays 0 or null. duration is an int in ms, so positions past Integer.MAX_VALUE ms (about
 * 24.8 days) would not fit.
 */
package com.evdanix.video.bean;

/**
 * One course's last watched lecture for the history list: the course, the lecture's chapter and place, the position reached (ms) and the watch-time text.
 */
public class VideoWatchHistory {
    public int courseId;
    public String title;
    public String coverUrl;
    public int chapterId;
    public String chapterName;
    public int chapterOrder;
    /**
     * lectureId is long as in UploadBean, so values copied from there fit without narrowing, while
     * chapterId is an int.
     */
    public long lectureId;
    public String lectureName;
    public int lectureOrder;
    public String chartTitle;
    public int duration;
    public String watchTime;

    /**
     * Only the no-argument constructor exists, so every field must be set separately; for example,
     * a forgotten lectureId stays 0.
     */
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

    /**
     * watchTime is text, separate from the numeric duration, and nothing here derives one from the
     * other.
     */
    public String getWatchTime() {
        return this.watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }
}
