/* Stand-in for the WebRTC Android library (org.webrtc), which is not served: only what the app calls. */
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id);
    }
}
