/*
 * Abstract base for home page entries; each subclass reports its kind by returning a COURSE_TYPE
 * code from getMyCourseType.
 */
package com.evdanix.app.duiacommon.bean;

/**
 * 首页类型封装
 */

public abstract class BaseCourseBean {
    public static final int COURSE_TYPE_OPEN = 100;
    public static final int COURSE_TYPE_PROFESSIONAL = 101;
    public static final int COURSE_TYPE_BANNER = 102;
    public static final int COURSE_TYPE_OPEN_GROUP = 103;
    public static final int COURSE_TYPE_LIMIT_TIME = 104;

    /**
     * 课程类型 公开课：100   专业课101 ，banner102, getGroup 103
     */
    public abstract int getMyCourseType();

}
