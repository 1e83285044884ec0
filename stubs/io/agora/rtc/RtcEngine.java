/* Stand-in for the Agora RTC SDK (io.agora.rtc), which is not served: only what the app calls. */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An engine with no media server: it keeps the channel, the mute states, the views and the CDN
 * urls it is given, and answers a join or leave with the matching event.
 */
public class RtcEngine {
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int clientRole;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean localVideoEnabled = true;
    private boolean previewing;
    private VideoCanvas localVideo;
    private final Map<Integer, VideoCanvas> remoteVideos = new HashMap<>();
    private final Set<Integer> remoteAudioMuted = new HashSet<>();
    private final Set<Integer> remoteVideoMuted = new HashSet<>();
    private final Set<String> publishStreamUrls = new HashSet<>();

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

    public String getChannel() {
        return channel;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoEncoderConfiguration = config;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localVideo = local;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        remoteVideos.put(remote.uid, remote);
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            remoteAudioMuted.add(uid);
        } else {
            remoteAudioMuted.remove(uid);
        }
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        if (muted) {
            remoteVideoMuted.add(uid);
        } else {
            remoteVideoMuted.remove(uid);
        }
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public int switchCamera() {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        publishStreamUrls.add(url);
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        publishStreamUrls.remove(url);
        return 0;
    }
}
