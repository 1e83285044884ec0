/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

public class ConferenceClientConfiguration {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ConferenceClientConfiguration build() {
            return new ConferenceClientConfiguration();
        }
    }
}
