/*
 * A mutable record for one lecture in a course. It holds ids for course, user and chapter, the
 * lecture name and video id, study state, order, play count, size, length and last play position,
 * plus a handouts URL and a type. Most fields are public and also have getters and setters, so
 * either way reaches the same value; only lectureHandoutsUrl and type are private and are reached
 * just through their accessors.
 */
package com.evdanix.videotransfer.entity;

public class Lecture {
    /**
     * id is a public long and starts at 0 until assigned directly or through setId.
     */
    public long id;
    /**
     * 课程id
     */
    public int courseId;
    /**
     * 用户id
     */
    public int userId;

    /**
     * 章节id
     */
    public int chapterId;
    /**
     * 名称
     */
    public String lectureName;
    /**
     * 视频id
     */
    public String videoId;
    /**
     * 状态
     */
    public int studyState;
    /**
     * 视频时长
     */
    public String videoLength;
    /**
     * 讲座序号
     */
    public int lectureOrder;
    /**
     * 讲座视频次
     */
    public int studyNum;
    /**
     * 视频大小
     */
    public String videoSize;
    /**
     * 讲座视频播放时长
     */
    public long videoPosition;

    /**
     * Private, unlike most fields, so the handouts URL is reached only through
     * getLectureHandoutsUrl and setLectureHandoutsUrl.
     */
    private String lectureHandoutsUrl;

    /**
     * 讲义类型
     */
    private int type;

    /**
     * progress is an int with no range enforced; the setter accepts any value, negative ones
     * included.
     */
    public int progress;


    /**
     * ccVideoId is a second video id kept apart from videoId; nothing here links or checks the
     * two.
     */
    public String ccVideoId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getChapterId() {
        return chapterId;
    }

    /**
     * chapterId is an int here, whereas DownLoadVideo stores its chapterId as a long.
     */
    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getStudyState() {
        return studyState;
    }

    public void setStudyState(int studyState) {
        this.studyState = studyState;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    /**
     * videoPosition is a long, while videoLength is a string, so comparing the two needs parsing
     * outside this class.
     */
    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLectureHandoutsUrl() {
        return lectureHandoutsUrl;
    }

    public void setLectureHandoutsUrl(String lectureHandoutsUrl) {
        this.lectureHandoutsUrl = lectureHandoutsUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }
}
