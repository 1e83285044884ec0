package com.evdanix.app.net.school.bean;

/**
 * 月度风云人物
 *
 */
public class SchTalentPeopleBean {

    public String headImgUrl;//微信头像链接
    public long userId;//userId
    public String nickName;//微信昵称
    public String prizeName;//礼品名称
    public String useTime;//使用时间
    public String activityName;//月度风云人物对应属性名

}
