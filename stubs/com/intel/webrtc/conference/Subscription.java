/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.MediaConstraints;

import org.webrtc.RTCStatsReport;

import java.util.HashMap;

/** One subscribed stream: its mute state; stats come back empty. */
public class Subscription {
    public final String id;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean ended;

    Subscription(String id) {
        this.id = id;
    }

    public void mute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, true);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void unmute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, false);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private void setMuted(MediaConstraints.TrackKind trackKind, boolean muted) {
        if (trackKind != MediaConstraints.TrackKind.VIDEO) {
            audioMuted = muted;
        }
        if (trackKind != MediaConstraints.TrackKind.AUDIO) {
            videoMuted = muted;
        }
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void getStats(ActionCallback<RTCStatsReport> callback) {
        // Stats come back as an empty report stamped with the current time in microseconds, unlike
        // the SDK, which reports the peer connection's real statistics.
        callback.onSuccess(new RTCStatsReport(System.currentTimeMillis() * 1000, new HashMap<>()));
    }

    public void stop() {
        ended = true;
    }

    public boolean isEnded() {
        return ended;
    }
}
