/*
 * Initializes the shared LogUploader, passing StringUtils2.join of the package name and "/log" as
 * both path arguments.
 */
package com.evdanix.duiba.base_core.api.logupload

import android.content.Context

import com.evdanix.library.util.StringUtils2
import com.evdanix.logupload.LogUploader

object LogUpLoadApi : IlogUpLoad {

    override fun init(context: Context) {
        LogUploader.getInstance().init(context
                , StringUtils2.join(context.packageName, "/log")
                , StringUtils2.join(context.packageName, "/log"))
    }

}
