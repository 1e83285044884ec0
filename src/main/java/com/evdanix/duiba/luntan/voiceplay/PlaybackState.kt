/*
 * Shared mutable playback fields; VoicePlayer reads lessonId when reporting listening.
 */
package com.evdanix.duiba.luntan.voiceplay

/*
 * 当前播放条目的主键lessonId
 */
object PlaybackState {
    var lessonId = "-1"
    var courseId = "-1"
    var autoPlay = false
    var sourceName = "电台播放"
}
