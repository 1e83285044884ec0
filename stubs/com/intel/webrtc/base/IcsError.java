/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

public class IcsError {
    public final int errorCode;
    public final String errorMessage;

    public IcsError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
