/*
 * Holds one downloaded courseware item: its class and course placement, download URL and save
 * path, book title, editor and cover, reading page counters, a download state, a pack id and two
 * Long length counters. It can be filled from a TextDownTaskInfo, from a full argument list, or
 * through setters. The TextDownTaskInfo constructor copies only part of the data and sets the
 * state to 1. The full constructor covers every field except chapterId and chapterNameSource,
 * which have no accessors and appear only in toString().
 */
package com.evdanix.textdown;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

public class TextDownBean {
    /**
     * Boxed and null until set; neither the info-based nor the no-arg constructor assigns it.
     */
    private Long id;
    //课程id
    private long courseId;
    //班级类型
    private int classType;
    //班级id
    private int classId;
    //班级名称
    private String className;
    //班级图片
    private String classImg;
    //地址路径
    private String downUrl;
    //下载类型
    private int downType;
    //课程名称
    private String chapterName;
    //课程顺序
    private int chapterOrder;
    //小节名称
    private String courseName;
    //小节顺序
    private String courseOrder;
    //下载保存地址
    private String filePath;
    /**
     * The page counters are plain ints that default to 0, and nothing here checks that
     * lastReadPageNum or maxReadPageNum stays within totalPageNum.
     */
    private int maxReadPageNum;
    private int lastReadPageNum;
    private int totalPageNum;
    //图书标题
    private String title;
    //主编
    private String chiefEditor;
    //封面
    private String coverUrl;
    //多选是否显示
    private int onCheck;
    //下载状态
    private int downState;
    //资料包id
    private int packId;
    //数据长度
    private Long countLength;
    //当前进度
    private Long readLength;

    /**
     * Starts with chapterId and chapterNameSource, the only place those two fields are read; the
     * labels classtype, classname and filepath are lowercase, unlike the field names.
     */
    @Override
    public String toString() {
        return "TextDownBean{"+"chapterId="+chapterId +
                ", chapterNameSource='" + chapterNameSource + '\'' +
                ", id=" + id +
                ", courseId=" + courseId +
                ", classtype=" + classType +
                ", classId=" + classId +
                ", classname='" + className + '\'' +
                ", classImg='" + classImg + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", downType=" + downType +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseName='" + courseName + '\'' +
                ", courseOrder='" + courseOrder + '\'' +
                ", filepath='" + filePath + '\'' +
                ", maxReadPageNum=" + maxReadPageNum +
                ", lastReadPageNum=" + lastReadPageNum +
                ", totalPageNum=" + totalPageNum +
                ", title='" + title + '\'' +
                ", chiefEditor='" + chiefEditor + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", onCheck=" + onCheck +
                ", downState=" + downState +
                ", packId=" + packId +
                ", countLength=" + countLength +
                ", readLength=" + readLength +
                ", skuId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", customJson='" + customJson + '\'' +
                '}';
    }


    /**
     * Copies course, class, URL, chapter, path, book, length and sku fields from the info; id, the
     * page counters, onCheck, packId, chapterId and chapterNameSource keep their defaults.
     */
    public TextDownBean(TextDownTaskInfo info) {
        // A null info gives the same empty bean as the no-arg constructor.
        if (info != null) {
            this.courseId = info.getCourseId();
            this.classType = info.getClasstype();
            this.classId = info.getClassId();
            this.className = info.getClassname();
            this.classImg = info.getClassImg();
            this.downUrl = info.getDownUrl();
            this.downType = info.getDownType();
            this.chapterName = info.getChapterName();
            this.chapterOrder = info.getChapterOrder();
            this.courseName = info.getCourseName();
            this.courseOrder = info.getCourseOrder();
            this.filePath = info.getFilepath();
            this.title = info.getTitle();
            this.chiefEditor = info.getChiefEditor();
            this.coverUrl = info.getCoverUrl();
            // downState is not read from the info; every bean built here starts at 1.
            this.downState = 1;
            this.countLength = info.getCountLength();
            this.readLength = info.getReadLength();

            this.skuId = info.getSkuId();
            this.skuName = info.getSkuName();
            this.customJson = info.getCustomJson();
        }
    }

    /**
     * Takes every field except chapterId and chapterNameSource, with the sku fields and customJson
     * last; countLength, readLength and skuId are boxed and may be null.
     */
    public TextDownBean(Long id, long courseId, int classType, int classId, String className, String classImg, String downUrl, int downType, String chapterName, int chapterOrder, String courseName, String courseOrder, String filePath, int maxReadPageNum, int lastReadPageNum, int totalPageNum, String title, String chiefEditor, String coverUrl, int onCheck, int downState, int packId, Long countLength, Long readLength, Long skuId, String skuName, String customJson) {
        this.id = id;
        this.courseId = courseId;
        this.classType = classType;
        this.classId = classId;
        this.className = className;
        this.classImg = classImg;
        this.downUrl = downUrl;
        this.downType = downType;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.filePath = filePath;
        this.maxReadPageNum = maxReadPageNum;
        this.lastReadPageNum = lastReadPageNum;
        this.totalPageNum = totalPageNum;
        this.title = title;
        this.chiefEditor = chiefEditor;
        this.coverUrl = coverUrl;
        this.onCheck = onCheck;
        this.downState = downState;
        this.packId = packId;
        this.countLength = countLength;
        this.readLength = readLength;
        this.skuId = skuId;
        this.skuName = skuName;
        this.customJson = customJson;
    }

    /**
     * Every field stays at its default, including downState at 0 and both length counters at null.
     */
    public TextDownBean(){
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

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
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

    /**
     * courseOrder is a String, unlike the int chapterOrder, so sorting on it is textual: "10"
     * sorts before "9".
     */
    public String getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMaxReadPageNum() {
        return maxReadPageNum;
    }

    public void setMaxReadPageNum(int maxReadPageNum) {
        this.maxReadPageNum = maxReadPageNum;
    }

    public int getLastReadPageNum() {
        return lastReadPageNum;
    }

    public void setLastReadPageNum(int lastReadPageNum) {
        this.lastReadPageNum = lastReadPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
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

    public int getOnCheck() {
        return onCheck;
    }

    public void setOnCheck(int onCheck) {
        this.onCheck = onCheck;
    }

    public int getDownState() {
        return downState;
    }

    /**
     * Accepts any int; the info-based constructor is the only code here that sets a fixed value,
     * 1.
     */
    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    /**
     * Boxed, so it can return null; unboxing it into a long without a check throws
     * NullPointerException.
     */
    public Long getCountLength() {
        return countLength;
    }

    public void setCountLength(Long countLength) {
        this.countLength = countLength;
    }

    /**
     * Boxed like countLength, so it is null on a bean built with the no-arg constructor until set.
     */
    public Long getReadLength() {
        return readLength;
    }

    public void setReadLength(Long readLength) {
        this.readLength = readLength;
    }


    /**
     * skuId is a Long here, while DownTaskEntity stores its sku id as a String, so moving a value
     * between the two needs a conversion.
     */
    private Long skuId;
    private String skuName;
    //备用字段
    private String customJson;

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
    //章节ID
    private int chapterId;
    //原名字（书名名称或者文本名称）
    private String chapterNameSource;
}
