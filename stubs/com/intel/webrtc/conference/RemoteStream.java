/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import java.util.Map;

public class RemoteStream extends com.intel.webrtc.base.RemoteStream {
    public RemoteStream(String id, String origin, Map<String, String> attributes, StreamSourceInfo streamSourceInfo) {
        super(id, origin, attributes, streamSourceInfo);
    }
}
