/*
 * Exposes the current SKU id, group id and SKU name. Each is computed from
 * ApplicationHelper.mAppContext on every read, so the initial values are never returned.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.getGroupId
import com.evdanix.duiba.base_core.kt.ext.getSkuId
import com.evdanix.duiba.base_core.kt.ext.getSkuName

object SkuHelper {
    var SKU_ID_CURRENT = -1
        get() = getSkuId(ApplicationHelper.mAppContext)

    var GROUP_ID = -1
        get() = getGroupId(ApplicationHelper.mAppContext).toInt()

    var SKU_NAME = ""
        get() = getSkuName(ApplicationHelper.mAppContext)
}
