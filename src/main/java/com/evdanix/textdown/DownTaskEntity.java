/*
 * Holds one download task record: the sku, class, room, video, chapter and course it belongs to,
 * its download URL, local file name and path, two long positions, and free-text columns. It is a
 * mutable bean with a no-arg constructor and a constructor that sets every field except newAdd.
 * Equality is decided by downUrl when both sides have a non-empty one, and by object identity
 * otherwise. Lookups such as List.contains or indexOf therefore match tasks by their URL.
 */
package com.evdanix.textdown;

import android.text.TextUtils;

public class DownTaskEntity {
    /**
     * Boxed, so it can be null, unlike the primitive ids below.
     */
    private Long id;
    private String skuId;
    private String skuName;
    private String classId;
    private String className;
    private String classImg;
    private String roomId;
    private String videoId;
    /**
     * chapterId and courseId are primitive longs that default to 0 when unset, while skuId,
     * classId, roomId and videoId are kept as strings.
     */
    private long chapterId;
    private String chapterName;
    private int chapterOrder;
    private long courseId;
    private String courseName;
    private int courseOrder;

    /**
     * downType and status are plain ints with no named values defined here; both default to 0.
     */
    private int downType;
    private int status;

    private String downUrl;
    private String fileName;
    private String filePath;

    /**
     * start and end are raw long values; nothing here checks their range or their order against
     * each other.
     */
    private long start;
    private long end;
    private String videoLength;//视频长度
    private String videoPlayerType;
    private int classArg1;


    /**
     * No constructor or setter here writes newAdd, and only toString() reads it.
     */
    private Boolean newAdd;
    /**
     * column1, column2 and customJson are free-form strings that no method here parses.
     */
    private String column1;
    private String column2;
    private String customJson;

    /**
     * Arguments follow the field order with newAdd left out; id may be passed as null.
     */
    public DownTaskEntity(Long id, String skuId, String skuName, String classId, String className, String classImg, String roomId, String videoId, long chapterId, String chapterName, int chapterOrder, long courseId, String courseName, int courseOrder, int downType, int status, String downUrl, String fileName, String filePath, long start, long end, String videoLength, String videoPlayerType, int classArg1, String column1, String column2, String customJson) {
        this.id = id;
        this.skuId = skuId;
        this.skuName = skuName;
        this.classId = classId;
        this.className = className;
        this.classImg = classImg;
        this.roomId = roomId;
        this.videoId = videoId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.downType = downType;
        this.status = status;
        this.downUrl = downUrl;
        this.fileName = fileName;
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.videoLength = videoLength;
        this.videoPlayerType = videoPlayerType;
        this.classArg1 = classArg1;
        this.column1 = column1;
        this.column2 = column2;
        this.customJson = customJson;
    }

    /**
     * Leaves every field at its default: null for object fields and 0 for numbers.
     */
    public DownTaskEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownUrl() {
        return downUrl;
    }

    /**
     * Changing the URL changes which other tasks equals() matches this one with.
     */
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoPlayerType() {
        return videoPlayerType;
    }

    public void setVideoPlayerType(String videoPlayerType) {
        this.videoPlayerType = videoPlayerType;
    }

    public int getClassArg1() {
        return classArg1;
    }

    public void setClassArg1(int classArg1) {
        this.classArg1 = classArg1;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    /**
     * Only downUrl is compared when both sides have one; every other field, including id, is
     * ignored. Example: two entities with downUrl "a.mp4" and ids 1 and 2 are equal, but if either
     * URL is null or empty, the result is true only for the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownTaskEntity) {
            // A null or empty URL on this side falls back to identity.
            if (TextUtils.isEmpty(downUrl)) {
                return super.equals(obj);
            } else {
                DownTaskEntity downTaskInfo = (DownTaskEntity) obj;
                // The other URL must also be non-empty, so an empty URL is never matched to a
                // non-empty one.
                if (!TextUtils.isEmpty(downTaskInfo.getDownUrl())) {
                    return downUrl.equals(downTaskInfo.getDownUrl());
                } else {
                    return super.equals(obj);
                }
            }

        }
        // Objects of other types reach this line and compare by identity, so they are never equal.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Prints every field, but some labels differ from the field names, such as classID for
        // classId and video_videoLength for videoLength; searches of printed output must use these
        // labels.
        return "DownTaskEntity{" +
                "id=" + id +
                ", skuId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", classID='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", classImg='" + classImg + '\'' +
                ", roomId='" + roomId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseOrder=" + courseOrder +

                ", downType=" + downType +
                ", status=" + status +

                ", downUrl='" + downUrl + '\'' +

                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +

                ", start=" + start +
                ", end=" + end +
                ", video_videoLength='" + videoLength + '\'' +
                ", video_player_type='" + videoPlayerType + '\'' +
                ", classArg1=" + classArg1 +

                ", newAdd=" + newAdd +
                ", column1='" + column1 + '\'' +
                ", column2='" + column2 + '\'' +
                ", customJson='" + customJson + '\'' +

                '}';
    }
}
