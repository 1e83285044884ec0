/*
 * Mutable holder of one int flag, 0 until set.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 发图前是否需要验证手机号：validateMobile 为 1 表示需要
 */
class SendPicIsValidationPhoneNo {
    var validateMobile: Int = 0
}
