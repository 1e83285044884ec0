/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.rtc;
import android.content.Context; import android.media.AudioManager;
/** The SDK's call-audio routing for the mic link: init takes the audio mode, close gives it back. */
public class AppRTCAudioManager {
    private final AudioManager audioManager; private int savedMode = AudioManager.MODE_NORMAL; private boolean initialized;
    private AppRTCAudioManager(Context context) { audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); }
    public static AppRTCAudioManager create(Context context, Runnable onDeviceStateChange) { return new AppRTCAudioManager(context); }
    public void init() { if (initialized) return; savedMode = audioManager.getMode(); audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); initialized = true; }
    public void close() { if (!initialized) return; audioManager.setMode(savedMode); initialized = false; }
    public void setSpeakerphoneOn(boolean on) { audioManager.setSpeakerphoneOn(on); }
}
