/* Stand-in for the WebRTC Android library (org.webrtc), which is not served: only what the app calls. */
package org.webrtc;

/** Remembers the capturer that feeds it. */
public class VideoSource extends MediaSource {
    private final VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    public VideoCapturer getCapturer() {
        return capturer;
    }
}
