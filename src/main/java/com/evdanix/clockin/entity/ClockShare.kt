/*
 * Plain holder for share-page text and cover; all fields start null.
 */
package com.evdanix.clockin.entity

/**
 * 打卡分享页的内容: 每日一句(英/中)与封面图
 */
class ClockShare {
    var enSentence: String? = null

    var zhSentence: String? = null

    var cover: String? = null
}
