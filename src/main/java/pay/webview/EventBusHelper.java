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
        if (!EventBus.a().b(subscriber)) {
            EventBus.a().a(subscriber);
        }
    }

    /**
     * 取消注册
     */
    public static void unregister(Object subscriber) {
        EventBus.a().c(subscriber);
    }


    /**
     * 发布 普通 事件
     */
    public static void post(Object event) {
        EventBus.a().d(event);
    }

    /**
     * 发布 粘性 事件
     */
    public static void postSticky(Object event) {
        EventBus.a().e(event);
    }


}
