/*
 * One-method contract that sets up the live list with a Context.
 */
package com.evdanix.duiba.base_core.api.zhibolist

import android.content.Context

/** 直播列表的初始化接口 */
interface ILivingListApi {
    fun initialize(context: Context)
}
