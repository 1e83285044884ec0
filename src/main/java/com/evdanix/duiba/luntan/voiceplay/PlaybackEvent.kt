/*
 * Empty class with no members; its instances carry no data.
 */
package com.evdanix.duiba.luntan.voiceplay

class PlaybackEvent {
}
