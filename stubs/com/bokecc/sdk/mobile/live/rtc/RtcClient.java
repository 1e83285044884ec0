/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.rtc;
public class RtcClient {
    public interface RtcClientListener { void onAllowSpeakStatus(boolean allow); void onEnterSpeak(String videoSize); void onDisconnectSpeak(); void onCameraOpen(int code, int errorType); void onSpeakError(Exception e); }
}
