/*
 * Holds the mutable API environment name, which defaults to test, plus a test base URL kept in a
 * DelegatesExt delegate.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

object ApiEnvHelper {
    val API_ENVRIONMENT_RELEASE = "release"
    val API_ENVRIONMENT_TEST = "test"
    val API_ENVRIONMENT_RDTEST = "rdtest"


    var API_ENV = API_ENVRIONMENT_TEST

    var API_ENV_TEST_BANG_BASE_URL : String by DelegatesExt.notNullSingleValue()
}
