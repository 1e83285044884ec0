/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

public final class MediaCodecs {
    public enum VideoCodec {
        VP8, VP9, H264, H265
    }

    public enum AudioCodec {
        PCMU, PCMA, OPUS, G722, ISAC, ILBC, AAC, AC3, ASAO
    }
}
