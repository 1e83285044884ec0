/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

import org.webrtc.CameraVideoCapturer;

/** A camera that keeps its facing and capture state; no frames are produced. */
public class IcsVideoCapturer implements CameraVideoCapturer {
    private final MediaConstraints.VideoTrackConstraints constraints;
    private boolean capturing;

    public IcsVideoCapturer(MediaConstraints.VideoTrackConstraints constraints) {
        this.constraints = constraints;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        constraints.setResolution(width, height).setFramerate(framerate);
        capturing = true;
    }

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        constraints.cameraFacing = constraints.cameraFacing == MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT
                ? MediaConstraints.VideoTrackConstraints.CameraFacing.BACK
                : MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT;
        if (handler != null) {
            handler.onCameraSwitchDone(constraints.cameraFacing == MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT);
        }
    }
}
