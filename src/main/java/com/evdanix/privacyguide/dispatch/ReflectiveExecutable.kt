/*
 * Wraps a reflected no-arg method and its receiver as a task named after the method. Priority and
 * the condition come from the annotation's priority and isAsync, or 0 and false without one.
 */
package com.evdanix.privacyguide.dispatch

import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.Method

/**
 * 反射执行的类
 */
internal class ReflectiveExecutable(
    private val method: Method,
    private val target: Any,
    private val annotation: InitMethod? = null
) : Executable, PriorityProvider, GuideCondition {

    override fun execute() {
        method.invoke(target)
    }


    override fun getName(): () -> String = {
        method.name
    }


    override fun getPriority(): () -> Int = {
        annotation?.priority ?: 0
    }

    override fun getCondition(): () -> Boolean = {
        annotation?.isAsync ?: false
    }
}
