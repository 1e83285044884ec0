package com.evdanix.duiba.luntan.voiceplay.event

/**
 * 因无网络而结束播放的通知
 */
class NetCompleteEntity(var state: String)
