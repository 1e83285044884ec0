/*
 * Reroutes call audio when the output device changes. Each handled broadcast first sets the
 * AudioManager to communication mode. On an SCO state update it then checks a connected Bluetooth
 * headset, then a wired headset, and otherwise falls back to the speaker. A second, independent
 * chain handles becoming-noisy, a headset plug, and any other action while a Bluetooth headset is
 * connected. Nothing happens when CCAtlasClient reports a platform value other than 0.
 */
package com.bokecc.sskt.base.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bokecc.sskt.base.CCAtlasClient;

public class CCBroadcastReceiver extends BroadcastReceiver{

    private AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(CCAtlasClient.getInstance().getHuoDePlatform()!=0){
            return;
        }
        // The AudioManager is fetched on the first broadcast and cached on this receiver instance.
        if (audioManager ==null){
            audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        // 监听连接变化，关闭扬声器，自动切换声音输出设备
        if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
            if (isBluetoothScoConnected()) {
                //蓝牙已连接，关闭扬声器
                audioManager.setSpeakerphoneOn(false);
            }else if (audioManager.isWiredHeadsetOn()) {
                //插入耳机的时候，切换成有线耳机连接
                audioManager.setSpeakerphoneOn(false);
                // On an SCO update with a wired headset the mic is unmuted, as in the headset-plug
                // branch below.
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(false);
            }else {
                //没有耳机
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
        //拔出耳机的时候监听
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // Becoming-noisy is sent when output is about to leave headphones, so sound falls back
            // to the speaker with the mic unmuted.
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(true);
        }else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && audioManager.isWiredHeadsetOn()) {
            //插入耳机的时候，切换成有线耳机连接
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
        }else if (isBluetoothScoConnected()){
            //插入蓝牙的时候，有线耳机拔出之前切除的MicrophoneMute
            audioManager.setMicrophoneMute(false);
            // Reached for any action other than the two above, SCO state updates included,
            // whenever a Bluetooth headset profile is connected. It can therefore run right after
            // the SCO branch and start SCO routing.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        }

    }

    /**
     * Checks the headset profile of the default adapter rather than whether an SCO audio link is
     * up, and returns false on devices without Bluetooth.
     */
    private boolean isBluetoothScoConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        boolean scoConnection =
                BluetoothProfile.STATE_CONNECTED
                        == adapter
                        .getProfileConnectionState(BluetoothProfile.HEADSET);

        return scoConnection;
    }
}
