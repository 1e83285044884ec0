/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import java.util.Map;

public class RemoteMixedStream extends RemoteStream {
    public RemoteMixedStream(String id, Map<String, String> attributes) {
        super(id, "mcu", attributes, new StreamSourceInfo(new SourceInfo("mixed"), new SourceInfo("mixed")));
    }
}
