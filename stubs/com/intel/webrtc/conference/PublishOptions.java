/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.AudioEncodingParameters;
import com.intel.webrtc.base.VideoEncodingParameters;

import java.util.ArrayList;
import java.util.List;

public class PublishOptions {
    public final List<AudioEncodingParameters> audioEncodingParameters = new ArrayList<>();
    public final List<VideoEncodingParameters> videoEncodingParameters = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final PublishOptions options = new PublishOptions();

        public Builder addVideoParameter(VideoEncodingParameters parameter) {
            options.videoEncodingParameters.add(parameter);
            return this;
        }

        public Builder addAudioParameter(AudioEncodingParameters parameter) {
            options.audioEncodingParameters.add(parameter);
            return this;
        }

        public PublishOptions build() {
            return options;
        }
    }
}
