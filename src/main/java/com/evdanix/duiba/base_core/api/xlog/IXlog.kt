/*
 * Logging contract with error and debug levels, each given a tag and message.
 */
package com.evdanix.duiba.base_core.api.xlog

/** 日志接口 */
interface IXlog {
    fun e(tag: String, message: String)
    fun d(tag: String, message: String)
}
