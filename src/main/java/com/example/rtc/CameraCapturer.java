/*
 * Wraps one IcsVideoCapturer, built when the object is created with constraints that ask for the
 * front camera. Start, stop and dispose forward straight to it. switchCamera adapts the library's
 * CameraSwitchHandler to this class's own listener interface. getCapturer hands out the wrapped
 * instance so RtcFactory can build a video source from it.
 */
package com.example.rtc;

import com.intel.webrtc.base.IcsVideoCapturer;
import com.intel.webrtc.base.MediaConstraints;

import org.webrtc.CameraVideoCapturer;

public final class CameraCapturer {
    /**
     * Read only once, while constraints is initialised, so assigning facing later does not change
     * the camera that is used.
     */
    private MediaConstraints.VideoTrackConstraints.CameraFacing facing =
            MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT;
    /**
     * Field initialisers run top to bottom, so facing must be declared before this line and
     * constraints before capturer; otherwise null would be passed.
     */
    private MediaConstraints.VideoTrackConstraints constraints =
            MediaConstraints.VideoTrackConstraints.create(true).setCameraFacing(facing);
    private IcsVideoCapturer capturer = new IcsVideoCapturer(constraints);

    /**
     * The width, height and fps values go to the capturer unchanged.
     */
    public void startCapture(int width, int height, int fps) {
        if (capturer == null) {
            throw new NullPointerException();
        }
        capturer.startCapture(width, height, fps);
    }

    public void stopCapture() {
        if (capturer == null) {
            throw new NullPointerException();
        }
        capturer.stopCapture();
    }

    public void dispose() {
        if (capturer == null) {
            throw new NullPointerException();
        }
        capturer.dispose();
    }

    /**
     * A null listener is rejected before any switch starts. Both outcomes of the switch are passed
     * to the listener with their arguments unchanged.
     */
    public void switchCamera(final CameraSwitchListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        capturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                if (null != listener) {
                    listener.onCameraSwitchDone(isFrontCamera);
                }
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                if (null != listener) {
                    listener.onCameraSwitchError(errorDescription);
                }
            }
        });
    }

    /**
     * Returns the same instance on every call, so dispose here also disposes the object that any
     * video source was built from.
     */
    public IcsVideoCapturer getCapturer() {
        if (capturer == null) {
            throw new NullPointerException();
        }
        return capturer;
    }

    /**
     * Mirrors the two callbacks of CameraVideoCapturer.CameraSwitchHandler, so callers need not
     * import the WebRTC type.
     */
    public interface CameraSwitchListener {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }
}
