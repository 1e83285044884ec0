/*
 * Mutable category holder with a selection flag that defaults to false.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 发帖分类：type 为 0 的排在前面
 */
class TopicCates {
    var id: Int = 0
    var cateName: String? = null
    var type: Int = 0
    var isSelect: Boolean = false
}
