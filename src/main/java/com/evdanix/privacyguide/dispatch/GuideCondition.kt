/*
 * Functional interface giving a lambda that yields a boolean condition.
 */
package com.evdanix.privacyguide.dispatch

/**
 * 任务执行条件
 */
public fun interface GuideCondition {
    public fun getCondition(): () -> Boolean
}
