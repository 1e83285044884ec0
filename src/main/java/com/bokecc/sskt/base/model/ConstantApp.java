/*
 * Resolution tables for the Agora and Zego engines, kept in the same order so one index picks the
 * same size from each.
 */
package com.bokecc.sskt.base.model;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Video sizes by resolution index: 0 is 1080x720, 1 is 640x480, 2 is 320x240.
 */
public class ConstantApp {
    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = {
            new VideoEncoderConfiguration.VideoDimensions(1080, 720),
            new VideoEncoderConfiguration.VideoDimensions(640, 480),
            new VideoEncoderConfiguration.VideoDimensions(320, 240),
    };

    /**
     * Zego widths, paired by index with ZegoReResolutionHeight: index 1 gives 640x480.
     */
    public static final int[] ZegoReResolutionWidth = {1080, 640, 320};

    public static final int[] ZegoReResolutionHeight = {720, 480, 240};
}
