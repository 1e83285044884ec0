/* Stand-in for the WebRTC Android library (org.webrtc), which is not served: only what the app calls. */
package org.webrtc;

/** No native library here: references are released by dropping them. */
public class JniCommon {
    public static void nativeReleaseRef(long refCountedPointer) {
    }
}
