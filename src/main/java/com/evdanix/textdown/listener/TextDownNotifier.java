/*
 * Subscribes itself to the default EventBus and writes an error-level xlog line for each
 * TextDownEvent whose type is 0.
 */
package com.evdanix.textdown.listener;

import com.evdanix.textdown.download.courseware.TextDownEvent;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to the download manager's TextDownEvents and logs each finished download.
 */
public class TextDownNotifier {

    public void register() {
        // The isRegistered check lets register be called more than once, since EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onTextDownEvent(TextDownEvent event) {
        // Events of any other type are ignored.
        if (event.getType() == 0) {
            Log.e("TextDown", "课件下载完成");
        }
    }
}
