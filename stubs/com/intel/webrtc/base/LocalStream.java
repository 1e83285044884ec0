/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

import java.util.UUID;

public class LocalStream extends Stream {
    private final IcsVideoCapturer capturer;

    public LocalStream(IcsVideoCapturer capturer, MediaConstraints.AudioTrackConstraints audioConstraints) {
        this.capturer = capturer;
        id = UUID.randomUUID().toString();
        hasVideo = capturer != null;
        hasAudio = audioConstraints != null;
    }

    public LocalStream(MediaConstraints.AudioTrackConstraints audioConstraints) {
        this(null, audioConstraints);
    }

    public void dispose() {
        if (capturer != null) {
            capturer.dispose();
        }
    }
}
