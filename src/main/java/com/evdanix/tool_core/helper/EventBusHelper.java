/*
 * Wraps the default EventBus. registerSafely skips subscribers that are already registered,
 * because EventBus throws when the same object registers twice.
 */
package com.evdanix.tool_core.helper;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void registerSafely(Object subscriber) {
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

    /**
     * EventBus keeps sticky events, so a subscriber registered later still receives the latest one
     * of each type.
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
