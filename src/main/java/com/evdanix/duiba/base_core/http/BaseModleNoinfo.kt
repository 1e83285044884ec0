/*
 * Until set, state is ResponseCode.STATE_EXCEPTION and stateInfo is null.
 */
package com.evdanix.duiba.base_core.http

/**
 * 接口返回的外层：状态码和状态说明，不带数据
 */
open class BaseModleNoinfo {
    var state: Int = ResponseCode.STATE_EXCEPTION
    var stateInfo: String? = null
}
