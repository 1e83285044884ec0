/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConferenceInfo {
    final String id;
    final List<RemoteStream> remoteStreams = new CopyOnWriteArrayList<>();
    final List<Participant> participants = new CopyOnWriteArrayList<>();

    ConferenceInfo(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public List<RemoteStream> getRemoteStreams() {
        return remoteStreams;
    }

    public List<Participant> getParticipants() {
        return participants;
    }
}
