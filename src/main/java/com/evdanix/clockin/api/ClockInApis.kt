/*
 * Holds two lazily created ClockInApi proxies, one per base URL; each reads ApiEnvHelper.API_ENV
 * only on first access, so later environment changes do not rebuild it.
 */
package com.evdanix.clockin.api

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper

class ClockInApis {

    companion object {
        val clockHttpApi: ClockInApi by lazy {
            val url = ApiUrlProvider().getApiBaseUrl(ApiEnvHelper.API_ENV)
            RetrofitClient.createService(url, ClockInApi::class.java)
        }

        val keTangHttpApi: ClockInApi by lazy {
            val url = ApiUrlProvider().getKeTangBaseUrl(ApiEnvHelper.API_ENV)
            RetrofitClient.createService(url, ClockInApi::class.java)
        }
    }
}
