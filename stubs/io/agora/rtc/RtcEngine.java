/* Stand-in for the Agora RTC SDK (io.agora.rtc), which is not served: only what the app calls. */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * An engine with no media server: it keeps the channel it joined and answers a join or leave
 * with the matching event; the media settings change nothing.
 */
public class RtcEngine {
    /**
     * Unlike the Agora SDK, create hands back the first engine, still bound to its first handler,
     * until destroy is called; a later handler is ignored.
     */
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        // The callback runs synchronously on the caller's thread with elapsed 0, before
        // joinChannel returns; the Agora SDK reports the join later, from its own thread.
        handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    /**
     * Nothing is bound to the canvas, so no remote video ever shows, unlike the SDK.
     */
    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }
}
