package com.evdanix.duiba.luntan.voiceplay.event

/**
 * 播放状态变化的通知："start" 或 "stop"
 */
class MediaPlayStateInfo(var state: String)
