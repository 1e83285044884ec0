/* Stand-in for the WebRTC Android library (org.webrtc), which is not served: only what the app calls. */
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture();

    void dispose();
}
