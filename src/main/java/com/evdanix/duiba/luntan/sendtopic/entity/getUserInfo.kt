/*
 * Mutable holder of a user id, mobile number and confirmation flag, defaulting to 0 or null.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 用户信息：mobileConfirm 为 1 表示手机号已确认
 */
class getUserInfo {
    var id: Int = 0
    var mobile: String? = null
    var mobileConfirm: Int = 0
}
