/*
 * Maps an environment name from ApiEnvHelper to a base URL for each of two hosts. Each method
 * checks the release, rd-test and test names in turn. Release URLs use https, while both test
 * hosts use http.
 */
package com.evdanix.clockin.api

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper

class ApiUrlProvider {

    fun getApiBaseUrl(apiEnv: String): String {
        if (ApiEnvHelper.API_ENVRIONMENT_RELEASE == apiEnv) {
            return "https://english.api.learn.example/"
        } else if (ApiEnvHelper.API_ENVRIONMENT_RDTEST == apiEnv) {
            return "http://english.api.rd.learn.example/"
        } else if (ApiEnvHelper.API_ENVRIONMENT_TEST == apiEnv) {
            return "http://english.api.test.learn.example/"
        }
        // Reached for any name that matches none of the three, so an unrecognised environment
        // targets the release host.
        return "https://english.api.learn.example/"
    }

    fun getKeTangBaseUrl(apiEnv: String): String {
        if (ApiEnvHelper.API_ENVRIONMENT_RELEASE == apiEnv) {
            return "https://ketang.learn.example/"
        } else if (ApiEnvHelper.API_ENVRIONMENT_RDTEST == apiEnv) {
            return "http://ketang.api.rd.learn.example/"
        } else if (ApiEnvHelper.API_ENVRIONMENT_TEST == apiEnv) {
            return "http://ketang.api.test.learn.example/"
        }
        return "https://ketang.learn.example/"
    }

    companion object
}
