package com.evdanix.payment.pay.webview.base;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    /**
     * Registration is guarded, while unregister and post are passed straight through.
     */
    public static void register(Object subscriber) {
        if (!EventBus.a().b(subscriber)) {
            EventBus.a().a(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.a().c(subscriber);
    }

    public static void post(Object event) {
        EventBus.a().d(event);
    }
}
