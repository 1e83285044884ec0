/*
 * A unit of queued work; getName returns a lambda yielding its label.
 */
package com.evdanix.privacyguide.dispatch

/**
 * 可执行接口类
 */
public interface Executable {
    public fun execute()
    public fun getName(): () -> String
}
