/*
 * Mutable holder of a user's id, name, pictures, vip flag and money, defaulting to 0 or null.
 */
package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * 用户积分与个人信息
 */
class UserIntegral {
    var id: Long = 0
    var username: String? = null
    var picUrl: String? = null
    var personBkg: String? = null
    var vip: Int = 0
    var money: Int = 0
}
