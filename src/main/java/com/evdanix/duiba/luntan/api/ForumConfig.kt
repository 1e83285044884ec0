package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.util.ScreenUtils2

/**
 * 回复时带上的设备标识
 */
object ForumConfig {
    fun getDeviceIdForReply(): String = ScreenUtils2.getUniqueDeviceId(ApplicationHelper.mAppContext)
}
