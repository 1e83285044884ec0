/*
 * Mutable data holder for one download task: course, class and chapter details, source URL, target
 * file, byte counts and a state code. TextDownManager uses downUrl for the request and for finding
 * finished rows, and filepath as both the target file and the key of its observer map. readLength
 * is the Range start and write offset, countLength decides how the total length is computed,
 * stateInte drives scheduling, and downType selects sibling tasks for events. No equals is defined
 * here, so list removal in TextDownManager matches by instance.
 */
package com.evdanix.textdown.download.courseware;

import com.evdanix.textdown.listener.TextDownCallback;

public class TextDownTaskInfo {
    /**
     * Boxed Long, so unlike courseId it can be null.
     */
    private Long id;
    private long courseId;
    private int classtype;
    private int classId;
    private String classname;
    private String classImg;
    /**
     * Full URL passed to DownloadApi; its host also becomes the Retrofit base URL, and finishTask
     * looks up finished rows by it.
     */
    private String downUrl;
    /**
     * TextDownManager queries tasks with the same value to fill the task list of its events.
     */
    private int downType;
    private String chapterName;
    private int chapterOrder;

    private String courseName;
    private String courseOrder;

    /**
     * Target file and the observer map key, so two tasks with the same path share one map entry.
     */
    private String filepath;
    private int currentReadPageNum;
    private String title;
    private String chiefEditor;
    private String coverUrl;
    /**
     * Zero makes writeBody take the body length as the whole file length; any other value makes it
     * add readLength.
     */
    private long countLength;
    /**
     * Bytes already on disk: sent as the Range start and used as the mapping offset.
     */
    private long readLength;
    private boolean onCheck;
    /**
     * pauseTask and failTask call onPause and onError on it when it isn't null.
     */
    private TextDownCallback listener;
    /**
     * State code read and set by TextDownManager; the values are listed in that class's comment.
     */
    private int stateInte;

    private Long skuId;
    private String skuName;
    private String customJson;


    /**
     * Sets every field except onCheck and listener, which stay false and null.
     */
    public TextDownTaskInfo(Long id, long courseId, int classtype, int classId, String classname, String classImg, String downUrl,
                            int downType, String chapterName, int chapterOrder, String courseName, String courseOrder,
                            String filepath, int currentReadPageNum, String title, String chiefEditor, String coverUrl, long countLength, long readLength,
                            int stateInte, Long skuId, String skuName, String customJson) {
        this.id = id;
        this.courseId = courseId;
        this.classtype = classtype;
        this.classId = classId;
        this.classname = classname;
        this.classImg = classImg;
        this.downUrl = downUrl;
        this.downType = downType;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;

        this.courseName = courseName;
        this.courseOrder = courseOrder;

        this.filepath = filepath;
        this.currentReadPageNum = currentReadPageNum;
        this.title = title;
        this.chiefEditor = chiefEditor;
        this.coverUrl = coverUrl;

        this.countLength = countLength;
        this.readLength = readLength;
        this.stateInte = stateInte;

        this.skuId = skuId;
        this.skuName = skuName;
        this.customJson = customJson;
    }

    /**
     * Leaves every field at its default, so stateInte starts at 0 and references start null.
     */
    public TextDownTaskInfo() {

    }

    /**
     * finishTask logs this on completion; listener is printed through its own toString.
     */
    @Override
    public String toString() {
        return "TextDownTaskInfo{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", classtype=" + classtype +
                ", classId=" + classId +
                ", classname='" + classname + '\'' +
                ", classImg='" + classImg + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", downType=" + downType +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +

                ", courseName='" + courseName + '\'' +
                ", courseOrder='" + courseOrder + '\'' +

                ", filepath='" + filepath + '\'' +
                ", currentReadPageNum=" + currentReadPageNum +
                ", title='" + title + '\'' +
                ", chiefEditor='" + chiefEditor + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", countLength=" + countLength +
                ", readLength=" + readLength +
                ", onCheck=" + onCheck +
                ", listener=" + listener +
                ", stateInte=" + stateInte +
                ", skuId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", customJson='" + customJson + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getCurrentReadPageNum() {
        return currentReadPageNum;
    }

    public void setCurrentReadPageNum(int currentReadPageNum) {
        this.currentReadPageNum = currentReadPageNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChiefEditor() {
        return chiefEditor;
    }

    public void setChiefEditor(String chiefEditor) {
        this.chiefEditor = chiefEditor;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Checked against zero in writeBody to choose how the total length is computed.
     */
    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    /**
     * Read in startDownload for the Range header and again in writeBody for the mapping offset;
     * the two agree only if it doesn't change in between.
     */
    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    /**
     * Scanned by scheduleNext, pauseActive, nextWaiting and countUnfinished to pick and count
     * tasks.
     */
    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    /**
     * May return null; TextDownManager checks it before each call.
     */
    public TextDownCallback getListener() {
        return listener;
    }


}
