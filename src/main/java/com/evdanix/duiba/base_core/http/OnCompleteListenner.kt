/*
 * One callback per load, given a nullable result of type T.
 */
package com.evdanix.duiba.base_core.http

/**
 * 加载完成的回调；失败时内容可能为 null
 */
interface OnCompleteListenner<T> {
    fun onComplete(content: T?)
}
