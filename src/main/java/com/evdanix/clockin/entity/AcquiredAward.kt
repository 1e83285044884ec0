/*
 * Holds one acquired award as mutable fields and presents it as a multi-item entity, whose item
 * type comes only from comparing curTime with expireTime.
 */
package com.evdanix.clockin.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 已获得礼物的实体
 */
class AcquiredAward : MultiItemEntity {
    companion object {
        /**
         * 奖励类型：优惠券和书籍
         */
        const val GIFT_TYPE_COUPIN_BOOK = 0

        /**
         * 奖励类型：优惠券
         */
        const val GIFT_TYPE_COUPIN = 1

        /**
         * 奖励类型：课程
         */
        const val GIFT_TYPE_COURSE = 2


        /**
         * 奖励类型：商品
         */
        const val GIFT_TYPE_GOODS = 3

        /**
         * 卡券状态：已经使用
         */
        const val USE_STATE_ALREADY_USE = 1
    }

    /**
     * 礼物id
     */
    var giftId: Long = -1L

    /**
     * 礼物类型。-1=无效数据，0=优惠券和书籍，1=优惠券，2=课程，3=商品。
     */
    var giftType: Int = -1

    /**
     * 状态。1=已使用
     */
    var status: Int = -1

    /**
     * 当前时间
     */
    var curTime = System.currentTimeMillis()

    /**
     * 过期时间
     */
    var expireTime = System.currentTimeMillis()

    /**
     * 创建时间
     */
    var createTime = System.currentTimeMillis()

    /**
     * 礼物名称
     */
    var giftName: String? = null

    /**
     * 礼物图片
     */
    var giftImg: String? = null

    /**
     * 礼物描述
     */
    var giftDesc: String? = null

    /**
     * 手机
     */
    var mobile: String? = null

    /**
     * qq
     */
    var qq: String? = null

    /**
     * 地址
     */
    var addr: String? = null

    /**
     * 优惠券兑换码
     */
    var couponCode: String? = null

    override fun getItemType(): Int {
        // Equal times count as expired: curTime 1000 with expireTime 1000 gives 2, while curTime
        // 999 gives 1. Both fields default to System.currentTimeMillis at construction, with
        // curTime set first, so an object whose times are never reassigned reads as expired only
        // when both calls returned the same millisecond.
        return if (curTime >= expireTime) {
            2 //已经过期的
        } else {
            1 //还能使用的
        }
    }
}
