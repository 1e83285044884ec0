/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.VideoCodecParameters;

import java.util.ArrayList;
import java.util.List;

public class SubscribeOptions {
    public final boolean subscribeAudio;
    public final boolean subscribeVideo;
    public AudioSubscriptionConstraints audioOption;
    public VideoSubscriptionConstraints videoOption;

    private SubscribeOptions(boolean subscribeAudio, boolean subscribeVideo) {
        this.subscribeAudio = subscribeAudio;
        this.subscribeVideo = subscribeVideo;
    }

    public static Builder builder(boolean subscribeAudio, boolean subscribeVideo) {
        return new Builder(subscribeAudio, subscribeVideo);
    }

    public static class Builder {
        private final SubscribeOptions options;

        Builder(boolean subscribeAudio, boolean subscribeVideo) {
            options = new SubscribeOptions(subscribeAudio, subscribeVideo);
        }

        public Builder setAudioOption(AudioSubscriptionConstraints audioOption) {
            options.audioOption = audioOption;
            return this;
        }

        public Builder setVideoOption(VideoSubscriptionConstraints videoOption) {
            options.videoOption = videoOption;
            return this;
        }

        public SubscribeOptions build() {
            return options;
        }
    }

    public static class AudioSubscriptionConstraints {
        public final List<AudioCodecParameters> codecs = new ArrayList<>();

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final AudioSubscriptionConstraints constraints = new AudioSubscriptionConstraints();

            public Builder addCodec(AudioCodecParameters codec) {
                constraints.codecs.add(codec);
                return this;
            }

            public AudioSubscriptionConstraints build() {
                return constraints;
            }
        }
    }

    public static class VideoSubscriptionConstraints {
        public final List<VideoCodecParameters> codecs = new ArrayList<>();

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final VideoSubscriptionConstraints constraints = new VideoSubscriptionConstraints();

            public Builder addCodec(VideoCodecParameters codec) {
                constraints.codecs.add(codec);
                return this;
            }

            public VideoSubscriptionConstraints build() {
                return constraints;
            }
        }
    }
}
