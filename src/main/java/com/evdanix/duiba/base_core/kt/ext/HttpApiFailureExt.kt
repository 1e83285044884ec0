/*
 * Attaches failure details to any Throwable through two synchronized WeakHashMaps keyed by it, so
 * entries go once the throwable is no longer strongly reachable. The @JvmName functions give Java
 * callers fixed names for the same properties.
 */
package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import java.util.Collections
import java.util.WeakHashMap

/**
 * 接口失败的原因：状态码不对、没有数据、没有网络、其他
 */
enum class HttpApiWrongState {
    FAILURE_CAUSE_WRONGSTATE, FAILURE_CAUSE_NO_INFO, FAILURE_CAUSE_NO_NET, FAILURE_CAUSE_OHTHER
}

private val failureCauses: MutableMap<Throwable, HttpApiWrongState> = Collections.synchronizedMap(WeakHashMap())
private val failureModles: MutableMap<Throwable, BaseModleNoinfo> = Collections.synchronizedMap(WeakHashMap())

/** 记在异常上的失败原因，没有记过时为 null */
var Throwable.httpApiFailureCause: HttpApiWrongState?
    get() = failureCauses[this]
    set(value) {
        // Assigning null removes the entry, so the getter returns null again.
        if (value == null) failureCauses.remove(this) else failureCauses[this] = value
    }

@JvmName("failureCauseOf")
fun Throwable.getHttpApiFailureCause(): HttpApiWrongState? = httpApiFailureCause

@JvmName("failureCauseOfThrowable")
fun getHttpApiFailureCause(throwable: Throwable): HttpApiWrongState? = throwable.httpApiFailureCause

@JvmName("putFailureCause")
fun Throwable.setHttpApiFailureCause(cause: HttpApiWrongState?) {
    httpApiFailureCause = cause
}

/** 失败时服务器返回的外层（状态码和说明），没有记过时是一个空的外层 */
var Throwable.baseModleNoInfo: BaseModleNoinfo
    get() = failureModles[this] ?: BaseModleNoinfo()
    set(value) {
        failureModles[this] = value
    }

@JvmName("putBaseModleNoInfo")
fun Throwable.setBaseModleNoInfo(modle: BaseModleNoinfo) {
    baseModleNoInfo = modle
}
