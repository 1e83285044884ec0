/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A conference on an in-process media server with no media: clients that join with the same token
 * share a room. A client that joins is a participant the others hear of (onParticipantJoined, and
 * onLeft once it leaves); a stream it publishes reaches the others as a RemoteStream through
 * onStreamAdded (later joiners find it in info()), and ends for them when its publication stops or
 * its publisher leaves. Subscribing takes a stream of the room.
 */
public class ConferenceClient {
    public interface ConferenceClientObserver {
        void onStreamAdded(RemoteStream remoteStream);

        void onParticipantJoined(Participant participant);

        void onMessageReceived(String message, String from, String to);

        void onServerDisconnected();
    }

    /** The media server's rooms: the clients joined with each token. */
    private static final Map<String, List<ConferenceClient>> ROOMS = new HashMap<>();

    private final String id = UUID.randomUUID().toString();
    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    /** This client's streams while they are published, by stream id. */
    private final Map<String, LocalStream> published = new ConcurrentHashMap<>();
    private volatile ConferenceInfo conferenceInfo;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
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

    /**
     * This join answers at once on the calling thread and contacts no server: clients given the
     * same token share an in-process room, and only a null or empty token fails (code 1101),
     * unlike the SDK, which connects to the conference server and reports the outcome
     * asynchronously.
     */
    public void join(String token, ActionCallback<ConferenceInfo> callback) {
        if (token == null || token.isEmpty()) {
            callback.onFailure(new IcsError(1101, "Invalid token"));
            return;
        }
        ConferenceInfo info = new ConferenceInfo(token);
        List<ConferenceClient> others;
        synchronized (ROOMS) {
            List<ConferenceClient> room = ROOMS.computeIfAbsent(token, key -> new ArrayList<>());
            others = new ArrayList<>(room);
            room.add(this);
        }
        for (ConferenceClient other : others) {
            info.participants.add(new Participant(other.id, null, null));
            for (LocalStream stream : other.published.values()) {
                info.remoteStreams.add(other.remoteOf(stream));
            }
        }
        conferenceInfo = info;
        for (ConferenceClient other : others) {
            other.onParticipantJoined(new Participant(id, null, null));
        }
        callback.onSuccess(info);
    }

    /**
     * The options are ignored and no media is sent, unlike in the SDK, which negotiates the
     * publication with the server; here the stream is only announced to the room's other clients,
     * after the success callback.
     */
    public void publish(LocalStream localStream, PublishOptions options, ActionCallback<Publication> callback) {
        if (conferenceInfo == null) {
            callback.onFailure(new IcsError(1104, "Not in a conference"));
            return;
        }
        final String streamId = localStream.id();
        published.put(streamId, localStream);
        callback.onSuccess(new Publication(streamId, () -> unpublish(streamId)));
        for (ConferenceClient other : others()) {
            other.onStreamAdded(remoteOf(localStream));
        }
    }

    /**
     * This succeeds for any stream in this client's info without using the options or carrying
     * media, unlike the SDK, which sets up the subscription with the server.
     */
    public void subscribe(RemoteStream remoteStream, SubscribeOptions options, ActionCallback<Subscription> callback) {
        ConferenceInfo info = conferenceInfo;
        if (info == null || !info.remoteStreams.contains(remoteStream)) {
            callback.onFailure(new IcsError(1104, info == null ? "Not in a conference" : "Stream not found"));
            return;
        }
        callback.onSuccess(new Subscription(remoteStream.id()));
    }

    public void onRoomConnectFailed(String errorMessage) {
        leave();
    }

    public void onRoomDisconnected() {
        leave();
        for (ConferenceClientObserver observer : observers) {
            observer.onServerDisconnected();
        }
    }

    /** Stops this client's publications and takes it out of the room. */
    public void leave() {
        ConferenceInfo info = conferenceInfo;
        if (info == null) {
            return;
        }
        for (String streamId : new ArrayList<>(published.keySet())) {
            unpublish(streamId);
        }
        List<ConferenceClient> others = others();
        synchronized (ROOMS) {
            ROOMS.get(info.id()).remove(this);
        }
        conferenceInfo = null;
        for (ConferenceClient other : others) {
            other.onParticipantLeft(id);
        }
    }

    private List<ConferenceClient> others() {
        ConferenceInfo info = conferenceInfo;
        List<ConferenceClient> others = new ArrayList<>();
        synchronized (ROOMS) {
            if (info != null) {
                others.addAll(ROOMS.get(info.id()));
            }
        }
        others.remove(this);
        return others;
    }

    private RemoteStream remoteOf(LocalStream stream) {
        return new RemoteStream(stream.id(), id, stream.getAttributes(), new RemoteStream.StreamSourceInfo(
                stream.hasAudio() ? new RemoteStream.SourceInfo("mic") : null,
                stream.hasVideo() ? new RemoteStream.SourceInfo("camera") : null));
    }

    private void unpublish(String streamId) {
        if (published.remove(streamId) == null) {
            return;
        }
        for (ConferenceClient other : others()) {
            other.onStreamEnded(streamId);
        }
    }

    private void onStreamAdded(RemoteStream remoteStream) {
        ConferenceInfo info = conferenceInfo;
        if (info == null) {
            return;
        }
        info.remoteStreams.add(remoteStream);
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamAdded(remoteStream);
        }
    }

    private void onStreamEnded(String streamId) {
        ConferenceInfo info = conferenceInfo;
        if (info == null) {
            return;
        }
        for (RemoteStream stream : info.remoteStreams) {
            if (stream.id().equals(streamId)) {
                info.remoteStreams.remove(stream);
                stream.onEnded();
            }
        }
    }

    private void onParticipantJoined(Participant participant) {
        ConferenceInfo info = conferenceInfo;
        if (info == null) {
            return;
        }
        info.participants.add(participant);
        for (ConferenceClientObserver observer : observers) {
            observer.onParticipantJoined(participant);
        }
    }

    private void onParticipantLeft(String participantId) {
        ConferenceInfo info = conferenceInfo;
        if (info == null) {
            return;
        }
        for (Participant participant : info.participants) {
            if (participant.id.equals(participantId)) {
                info.participants.remove(participant);
                for (Participant.ParticipantObserver observer : new ArrayList<>(participant.observers)) {
                    observer.onLeft();
                }
            }
        }
    }
}
