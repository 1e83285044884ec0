package com.evdanix.clockin.entity

/**
 * 兑换奖励的时候要填写的地址电话等信息
 */
class ConvertedAward {
    /**
     * 电话号码
     */
    var mobile: String = ""

    /**
     * QQ
     */
    var qq: String = ""

    /**
     * 收件人名字
     */
    var username: String = ""

    /**
     * 省
     */
    var province: String = ""

    /**
     * 市
     */
    var city: String = ""

    /**
     * 区
     */
    var area: String? = ""

    /**
     * 详细地址
     */
    var address: String = ""


}
