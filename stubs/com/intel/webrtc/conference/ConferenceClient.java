/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;

import java.util.ArrayList;
import java.util.List;

/**
 * A conference with no media server behind it: join answers at once with an empty room,
 * publish and subscribe answer with a publication or subscription for the stream's id.
 * Streams other participants publish reach the observers through onStreamAdded.
 */
public class ConferenceClient {
    public interface ConferenceClientObserver {
        void onStreamAdded(RemoteStream remoteStream);

        void onParticipantJoined(Participant participant);

        void onMessageReceived(String message, String from, String to);

        void onServerDisconnected();
    }

    private final ConferenceClientConfiguration configuration;
    private final List<ConferenceClientObserver> observers = new ArrayList<>();
    private ConferenceInfo conferenceInfo;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ConferenceClientObserver observer) {
        observers.remove(observer);
    }

    public ConferenceInfo info() {
        return conferenceInfo;
    }

    public void join(String token, ActionCallback<ConferenceInfo> callback) {
        if (token == null || token.isEmpty()) {
            callback.onFailure(new IcsError(1101, "Invalid token"));
            return;
        }
        conferenceInfo = new ConferenceInfo(token);
        callback.onSuccess(conferenceInfo);
    }

    public void publish(LocalStream localStream, PublishOptions options, ActionCallback<Publication> callback) {
        if (conferenceInfo == null) {
            callback.onFailure(new IcsError(1104, "Not in a conference"));
            return;
        }
        callback.onSuccess(new Publication(localStream.id()));
    }

    public void subscribe(RemoteStream remoteStream, SubscribeOptions options, ActionCallback<Subscription> callback) {
        if (conferenceInfo == null) {
            callback.onFailure(new IcsError(1104, "Not in a conference"));
            return;
        }
        callback.onSuccess(new Subscription(remoteStream.id()));
    }

    /** A stream another participant published: it joins the room's list and the observers hear of it. */
    public void onStreamAdded(RemoteStream remoteStream) {
        if (conferenceInfo != null) {
            conferenceInfo.remoteStreams.add(remoteStream);
        }
        for (ConferenceClientObserver observer : new ArrayList<>(observers)) {
            observer.onStreamAdded(remoteStream);
        }
    }

    public void onRoomConnectFailed(String errorMessage) {
        conferenceInfo = null;
    }

    public void onRoomDisconnected() {
        conferenceInfo = null;
        for (ConferenceClientObserver observer : new ArrayList<>(observers)) {
            observer.onServerDisconnected();
        }
    }

    public void leave() {
        conferenceInfo = null;
    }
}
