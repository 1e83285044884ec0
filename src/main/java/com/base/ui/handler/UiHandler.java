package com.base.ui.handler;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main thread. */
public class UiHandler extends Handler {

    public UiHandler() {
        super(Looper.getMainLooper());
    }
}
