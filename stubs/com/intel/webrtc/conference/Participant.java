/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import java.util.ArrayList;
import java.util.List;

public class Participant {
    public interface ParticipantObserver {
        void onLeft();
    }

    public final String id;
    public final String role;
    public final String userId;
    final List<ParticipantObserver> observers = new ArrayList<>();

    public Participant(String id, String role, String userId) {
        this.id = id;
        this.role = role;
        this.userId = userId;
    }

    public void addObserver(ParticipantObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ParticipantObserver observer) {
        observers.remove(observer);
    }
}
