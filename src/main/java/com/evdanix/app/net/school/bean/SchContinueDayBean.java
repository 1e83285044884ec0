package com.evdanix.app.net.school.bean;

/**
 * 连续学习天数
 *
 */
public class SchContinueDayBean {

    public int continuousDay;//连续学习天数
    public int configStudyDay;//配置连续学习天数
    public int status;//是否连续学习结束 0-连续 1-断开
    public int lockStatus;//是否到达1次后锁定 0-没有锁定 1-锁定

}
