package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class HeadsetDetectReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Pauses the shared player and posts PauseEvent. Nothing happens when no player exists or
        // for other actions.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
            //拔掉耳机后，暂停播放
            VoicePlayer.INSTANCE.mediaPlayer?.let {
                // The player's own pause stops the progress timer, pauses only a playing player
                // and posts PauseEvent.
                VoicePlayer.INSTANCE.pause()
            }
        }
    }

}
