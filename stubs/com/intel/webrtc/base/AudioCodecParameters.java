/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

public class AudioCodecParameters {
    public final MediaCodecs.AudioCodec name;

    public AudioCodecParameters(MediaCodecs.AudioCodec name) {
        this.name = name;
    }
}
