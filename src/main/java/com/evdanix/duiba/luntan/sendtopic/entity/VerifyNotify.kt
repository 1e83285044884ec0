package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 发给验证界面的通知：code 为 1 表示已获得读写权限
 */
class VerifyNotify {
    var code: Int = 0
}
