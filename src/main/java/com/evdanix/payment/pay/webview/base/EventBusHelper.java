/*
 * Thin static wrappers around the default EventBus. register skips subscribers that are already
 * registered, so repeated calls do not throw.
 */
package com.evdanix.payment.pay.webview.base;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
