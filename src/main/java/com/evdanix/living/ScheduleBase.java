/*
 * Serializable base bean for schedule identifiers and order data, extended by UserScheduleInfo
 * and, through it, LivingVodBean2. Its fields are public and unchecked, and unset numeric ids stay
 * 0.
 */
package com.evdanix.living;

import java.io.Serializable;

public class ScheduleBase implements Serializable {
    public String scheduleUuid;//课表唯一标识
    public String scheduleLectureUuid;//讲次唯一标识
    public long scheduleId;//学期id
    public long scheduleChapterId;//课件id
    public long baseScheduleChapterId;
    public long baseScheduleId;//同scheduleId(作用：如果预习为学期ID)
    public long baseScheduleLectureId;//作用：如果预习为讲次ID
    public String orderId;//订单号
    public String transNum;//推广码
    public int step;
    public int classStudentId;
    public int defaultClassId;//默认的classID
    public int courseOfAI;// ai课程
    public String pointOfAI;// 【主要观点】xxxx /【课程大纲】xxxx
    public int isStandardClass;//是否是标准班，1：是标准班，0：非标准班

}
