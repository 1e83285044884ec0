/*
 * Adds the nullable payload of type T to the inherited status fields.
 */
package com.evdanix.duiba.base_core.http

/**
 * 接口返回的外层，resInfo 是数据
 */
open class BaseModle<T> : BaseModleNoinfo() {
    var resInfo: T? = null
}
