/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.MediaConstraints;

import org.webrtc.RTCStatsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One published stream: mute state and observers; stats come back empty; stop ends it in the room. */
public class Publication {
    public interface PublicationObserver {
        void onEnded();

        void onMute(MediaConstraints.TrackKind trackKind);

        void onUnmute(MediaConstraints.TrackKind trackKind);
    }

    private final String id;
    private final List<PublicationObserver> observers = new ArrayList<>();
    private final Runnable onStop;
    private boolean ended;

    Publication(String id, Runnable onStop) {
        this.id = id;
        this.onStop = onStop;
    }

    public String id() {
        return id;
    }

    public void addObserver(PublicationObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(PublicationObserver observer) {
        observers.remove(observer);
    }

    public void mute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        for (PublicationObserver observer : new ArrayList<>(observers)) {
            observer.onMute(trackKind);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void unmute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        for (PublicationObserver observer : new ArrayList<>(observers)) {
            observer.onUnmute(trackKind);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void getStats(ActionCallback<RTCStatsReport> callback) {
        // Stats come back as an empty report stamped with the current time in microseconds, unlike
        // the SDK, which reports the peer connection's real statistics.
        callback.onSuccess(new RTCStatsReport(System.currentTimeMillis() * 1000, new HashMap<>()));
    }

    public void stop() {
        if (ended) {
            return;
        }
        ended = true;
        onStop.run();
        for (PublicationObserver observer : new ArrayList<>(observers)) {
            observer.onEnded();
        }
    }
}
