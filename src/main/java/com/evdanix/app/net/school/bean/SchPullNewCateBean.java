package com.evdanix.app.net.school.bean;

/**
 * 提拉新课程
 *
 */
public class SchPullNewCateBean {

    public int id;//自动生成id
    public int cate;//科目
    public int pushStatus;//是否推送 0-关闭 1-不关闭
    public int vip;//是否是vip 0 -不是 1-是 vip

}
