/*
 * Mutable holder of one nullable code string, null until set.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 获取验证码的结果
 */
class getVerifyCode {
    var code: String? = null
}
