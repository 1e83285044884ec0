package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 手机号验证结束的通知
 */
class AudioVerifyNotify(var isVerifySuccess: Boolean)
