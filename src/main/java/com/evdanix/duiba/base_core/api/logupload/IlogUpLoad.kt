/*
 * One-method contract that sets up log uploading with a Context.
 */
package com.evdanix.duiba.base_core.api.logupload

import android.content.Context

/** 日志上传的初始化接口 */
interface IlogUpLoad {
    fun init(context: Context)
}
