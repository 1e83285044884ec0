/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

public class VideoEncodingParameters {
    public final VideoCodecParameters codec;
    public final int maxBitrate;

    public VideoEncodingParameters(VideoCodecParameters codec, int maxBitrateKbps) {
        this.codec = codec;
        this.maxBitrate = maxBitrateKbps;
    }
}
