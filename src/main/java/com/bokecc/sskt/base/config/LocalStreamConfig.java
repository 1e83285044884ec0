/*
 * Immutable settings for the local stream, created only through the nested builder. Each builder
 * setter stores one value and returns the builder for chaining. build copies the five values into
 * public final fields, which cannot change afterwards.
 */
package com.bokecc.sskt.base.config;

/**
 * The local camera stream's settings: frame rate, camera (0 front, 1 back), resolution index
 * and bitrates.
 */
public class LocalStreamConfig {
    public final int fps;
    public final int cameraType;
    public final int resolution;
    public final int videoBitrate;
    public final int audioBitrate;

    private LocalStreamConfig(LocalStreamConfigBuilder builder) {
        fps = builder.fps;
        cameraType = builder.cameraType;
        resolution = builder.resolution;
        videoBitrate = builder.videoBitrate;
        audioBitrate = builder.audioBitrate;
    }

    public static class LocalStreamConfigBuilder {
        /**
         * Defaults when a setter is not called: fps 15, audioBitrate 32, and 0 for camera type,
         * resolution index and video bitrate.
         */
        private int fps = 15;
        private int cameraType;
        private int resolution;
        private int videoBitrate;
        private int audioBitrate = 32;

        /**
         * No setter checks its range, so any int, including zero or a negative value, is stored as
         * given.
         */
        public LocalStreamConfigBuilder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public LocalStreamConfigBuilder cameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public LocalStreamConfigBuilder resolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public LocalStreamConfigBuilder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public LocalStreamConfigBuilder audioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public LocalStreamConfig build() {
            return new LocalStreamConfig(this);
        }
    }
}
