package com.evdanix.app.net.school.bean;

import com.evdanix.app.duiacommon.bean.GoodsBean;

import java.util.List;

/**
 * 首页百宝箱里面的显示数据
 *
 */
public class SchHomeShowDataBean {
    public int studySum;//今日学习时长
    public int purchaseVip;//购买会员

    public String headImgUrl;//头像
    public int cardStatus;//是否上传了姓名卡 0-没有上传
    public int publicClassCompletions;//外网(公开课)完成数量
    public int videoCompletions;//视频校验
    public int exerciseCompletions;//非视频校验
    public int mockAppointmentNum;//模考预约数量
    public int dayTaskSum;//今日学习任务
    public int dayFinishTaskSum;//今日完成学习任务
    public int taskAwardStatus;//今日学习任务是否获取过奖励 0-没有获取过 1-获取过
    public double award;//可提现金额

    public int tikuStatus;//0 不达标 1 达标有奖 2 达标无奖
    public int gkkStatus;//0 不达标 1 达标有奖 2 达标无奖
    public int videoStatus;//0 不达标 1 达标有奖 2 达标无奖

    public SchTopPostBean topicInfo;//帖子
    public GoodsBean bookShopFlashVO;//限时秒杀信息
    public List<SchTalentPeopleBean> hotPersons;//月度人气之星

}
