/*
 * Supplies a priority as a lambda; the queue places larger values first.
 */
package com.evdanix.privacyguide.dispatch

/**
 * 用于多任务，提供执行优先级的支持
 */
public interface PriorityProvider {

    /**
     * 获取优先级
     * @return 数值越大，优先级越高
     */
    public fun getPriority(): () -> Int

    public companion object
}
