package com.evdanix.duiba.base_core.global.config

import com.evdanix.common.AppInfoFacade

object AppTypeHelper {
    /**
     * Every read returns AppInfoFacade.getAppType(); the initial 4 is never returned.
     */
    var APP_TYPE: Int = 4
        get() = AppInfoFacade.getAppType()
}
