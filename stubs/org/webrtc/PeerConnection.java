/* Stand-in for the WebRTC Android library (org.webrtc), which is not served: only what the app calls. */
package org.webrtc;

import java.util.List;

/** A connection that holds what it was made with; it has no network to negotiate on. */
public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
    }

    private final List<IceServer> iceServers;
    private final Observer observer;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
    }

    public List<IceServer> getIceServers() {
        return iceServers;
    }

    public void close() {
    }

    public void dispose() {
    }
}
