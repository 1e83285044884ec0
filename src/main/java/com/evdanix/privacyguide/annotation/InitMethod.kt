package com.evdanix.privacyguide.annotation

/**
 * 标在 Application 的无参方法上：同意隐私协议后按 priority（大的先）执行，isAsync 为 true 的在后台线程执行
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class InitMethod(val priority: Int = 0, val isAsync: Boolean = false)
