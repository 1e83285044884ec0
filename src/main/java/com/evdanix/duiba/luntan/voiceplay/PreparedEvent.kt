/*
 * Empty marker that VoicePlayer posts after onPrepared starts playback.
 */
package com.evdanix.duiba.luntan.voiceplay

class PreparedEvent {
}
