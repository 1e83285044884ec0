/*
 * Data record for one video course whose keys follow the sample in the doc comment. The module and
 * appSubjectName fields are typed Object because the sample shows them as null, so callers must
 * cast whatever a deserializer puts there. coverUrl and courseTitle do not appear in the sample,
 * so they stay null when a response lacks them. The isEmpty flag is independent of the data fields
 * and starts true.
 */
package com.evdanix.app.duiacommon.bean;

public class VideoCourses {

    /**
     * id : 96
     * title : 现行版宪法视频课
     * subhead : 省法硕考研综合笔试教学
     * appType : 3
     * sku : 24
     * appSubjectId : 632
     * module : null
     * type : 0
     * videoNum : 50
     * courseId : 875
     * videoOrder : 0
     * userPermissionCode : 0
     * studentsNum : 930244
     * appSubjectName : null
     * zanNum : 131553
     * chapterNum : 5
     * lectureNum : 10
     */

    private int id;
    private String title;
    private String subhead;
    private int appType;
    private int sku;
    private String appSubjectId;
    /**
     * Typed Object rather than a concrete class, so nothing here constrains its shape; readers get
     * back exactly what was set.
     */
    private Object module;
    private int type;
    private int videoNum;
    private int courseId;
    private String coverUrl;
    private int videoOrder;//课程顺序
    /**
     * The sample shows 0; this class attaches no meaning to other codes and never checks the
     * value.
     */
    private int userPermissionCode;//vip 权限
    private String courseTitle;
    /**
     * An int, so the sample value 930244 fits easily within the int range.
     */
    private int studentsNum;
    /**
     * Typed Object like module, because the sample carries null for this key.
     */
    private Object appSubjectName;
    private int zanNum;
    private int chapterNum;
    private int lectureNum;
    /**
     * Defaults to true, so a new instance reports empty even after its other setters run, until
     * setEmpty(false) is called. The implicit constructor runs this initializer, so a deserializer
     * that uses it keeps true unless the input sets the field.
     */
    private boolean isEmpty = true;

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * The only way to change the flag; no other setter touches it.
     */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public String getAppSubjectId() {
        return appSubjectId;
    }

    public void setAppSubjectId(String appSubjectId) {
        this.appSubjectId = appSubjectId;
    }

    public Object getModule() {
        return module;
    }

    public void setModule(Object module) {
        this.module = module;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(int videoOrder) {
        this.videoOrder = videoOrder;
    }

    public int getUserPermissionCode() {
        return userPermissionCode;
    }

    public void setUserPermissionCode(int userPermissionCode) {
        this.userPermissionCode = userPermissionCode;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getStudentsNum() {
        return studentsNum;
    }

    public void setStudentsNum(int studentsNum) {
        this.studentsNum = studentsNum;
    }

    public Object getAppSubjectName() {
        return appSubjectName;
    }

    public void setAppSubjectName(Object appSubjectName) {
        this.appSubjectName = appSubjectName;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getLectureNum() {
        return lectureNum;
    }

    public void setLectureNum(int lectureNum) {
        this.lectureNum = lectureNum;
    }
}
