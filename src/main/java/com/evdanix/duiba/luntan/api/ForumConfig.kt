/*
 * Returns the constant -1 every time; no device data is read.
 */
package com.evdanix.duiba.luntan.api

/**
 * 回复话题本身时带上的被回复的回复 id：话题本身不是一条回复，取 -1
 */
object ForumConfig {
    fun getDeviceIdForReply(): Long = -1L
}
