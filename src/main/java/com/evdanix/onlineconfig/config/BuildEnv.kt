/*
 * Maps two specific app ids to test environment names and any other to release; the env code is
 * the app type.
 */
package com.evdanix.onlineconfig.config

import com.evdanix.common.AppInfoFacade

object BuildEnv {

    fun getEnvName(): String {
        return when (AppInfoFacade.getAppId()){
            127474 ->"test"
            193010 ->"rdtest"
            else -> "release"
        }
    }

    fun getEnvCode(): Int {
        return AppInfoFacade.getAppType()
    }
}
