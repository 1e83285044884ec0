/*
 * Holds the data shown by the check-in dialog: the status, the current time, total and consecutive
 * check-in counts, the next award to be earned with its remaining days, and the awards returned in
 * the response.
 */
package com.evdanix.clockin.entity

/**
 * 打卡弹窗的实体
 */
class ClockDialogInfo {
    companion object {
        /**
         * 签到状态：当天已签到
         */
        const val STATUS_TODAY_ALREADY_CLOCK = 1

    }

    var status: Int = -1 //签到状态，1=当天已签到

    var curTime: Long = 0 //当前时间

    var allNum: Int = 0 //累计打卡

    var continueNum: Int = 0 //连续打卡

    var gift: BeAboutToStandardsAward? = null //即将到手的礼物

    var backGift: List<BaseAward> = arrayListOf() //返回值中的 礼物实体数据列表（奖励实体）

    //即将到手的礼物
    class BeAboutToStandardsAward {
        var giftName: String? = null
        var giftImg: String? = null
        var giftType: Int = -1 //礼物类型。-1=无效数据，0=优惠券和书籍，1=优惠券，2=课程，3=商品
        var limitDays: Int = -1 //还需要签到几天
    }
}
