/*
 * Static shortcuts over the default EventBus instance for registering, unregistering and posting
 * normal or sticky events.
 */
package pay.webview;

import org.greenrobot.eventbus.EventBus;

/**
 * eventbus 工具类
 */
public class EventBusHelper {

    /**
     * 安全的注册
     */
    public static void registerSafely(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so an already registered object is
        // skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 取消注册
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }


    /**
     * 发布 普通 事件
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发布 粘性 事件
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }


}
