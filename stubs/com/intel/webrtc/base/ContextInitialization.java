/* Stand-in for the Intel Collaboration Suite WebRTC SDK (com.intel.webrtc), which is not served: only what the app calls. */
package com.intel.webrtc.base;

import android.content.Context;

import org.webrtc.EglBase;

/** Keeps the application context for the stand-in engine. */
public class ContextInitialization {
    static Context applicationContext;
    private Context context;

    public static ContextInitialization create() {
        return new ContextInitialization();
    }

    public ContextInitialization setApplicationContext(Context context) {
        this.context = context;
        return this;
    }

    public ContextInitialization setCodecHardwareAccelerationEnabled(boolean enabled) {
        return this;
    }

    public ContextInitialization setVideoHardwareAccelerationOptions(EglBase.Context encoderContext, EglBase.Context decoderContext) {
        return this;
    }

    public void initialize() {
        applicationContext = context;
    }
}
