/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

public final class MediaConstraints {
    public enum TrackKind {
        AUDIO, VIDEO, AUDIO_AND_VIDEO
    }

    public static final class AudioTrackConstraints {
        public boolean echoCancellation = true;
        public boolean extendedFilterEchoCancellation = false;
        public boolean delayAgnosticEchoCancellation = false;
    }

    public static final class VideoTrackConstraints {
        public enum CameraFacing {
            FRONT, BACK
        }

        public CameraFacing cameraFacing = CameraFacing.FRONT;
        public int resolutionWidth = 640;
        public int resolutionHeight = 480;
        public int fps = 15;

        public static VideoTrackConstraints create(boolean captureFromCamera) {
            return new VideoTrackConstraints();
        }

        public VideoTrackConstraints setCameraFacing(CameraFacing cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public VideoTrackConstraints setResolution(int width, int height) {
            resolutionWidth = width;
            resolutionHeight = height;
            return this;
        }

        public VideoTrackConstraints setFramerate(int fps) {
            this.fps = fps;
            return this;
        }
    }
}
