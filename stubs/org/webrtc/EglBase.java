/* Stand-in for the WebRTC Android library (org.webrtc), which is not served: only what the app calls. */
package org.webrtc;

/** Holds no GL context: the stand-in renderers draw nothing. */
public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
