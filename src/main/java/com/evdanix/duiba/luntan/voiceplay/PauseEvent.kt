/*
 * Empty marker that VoicePlayer posts on the EventBus from every pause call.
 */
package com.evdanix.duiba.luntan.voiceplay

class PauseEvent {

}
