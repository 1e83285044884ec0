package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import org.greenrobot.eventbus.EventBus

class HeadsetDetectReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Pauses the shared player and posts PauseEvent. Nothing happens when no player exists or
        // for other actions.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
            //拔掉耳机后，暂停播放
            VoicePlayer.INSTANCE.mediaPlayer?.let {
                it.pause()
                EventBus.getDefault().post(PauseEvent())
            }
        }
    }

}
