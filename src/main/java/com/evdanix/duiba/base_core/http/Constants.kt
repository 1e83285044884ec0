/*
 * Holds fixed server addresses and path fragments as string constants, plus one Boolean flag;
 * nothing here chooses among them. Most hosts come in sets of three whose names differ only by a
 * suffix such as _TEST, _READY, _RDTEST or _RELEASE. All values are read-only vals set when the
 * object is first used.
 */
package com.evdanix.duiba.base_core.http

object Constants {
    /**
     * A Boolean fixed at false, the only value here that is not a string.
     */
    val ZHIBI_SDK_INIT_ALTAS:Boolean = false
    val API_SERVER_URL = "https://forum.edu-platform.example"
    val API_SERVER_URL_TEST = "http://forum.test.edu-platform.example"
    val API_SERVER_URL_READY = "https://forum.rd.edu-platform.example"
    /**
     * Path fragments with a slash at both ends, meant to be joined after a host that has no
     * trailing slash, such as API_SERVER_URL.
     */
    val DUIABANG_API = "/api/"
    val DUIABANG_APP = "/app/"
    val API_SERVER_TU_URL = "http://tu.edu-platform.example/"
    val API_SERVER_URL_TU_TEST = "http://tu.test.edu-platform.example/"
    val API_SERVER_URL_TU_READY = "http://tu.rd.edu-platform.example/"
    val API_SERVER_TIKU_URL = "http://ntiku.api.edu-platform.example/"
    val API_SERVER_TIKU_TEST = "http://tiku.so.edu-platform.example/"
    val API_SERVER_TIKU_READY = "http://ntiku.rd.edu-platform.example/"
    val DUIA_URL_TEST = "http://api.test.edu-platform.example/"
    val DUIA_URL_RDTEST = "http://api.rd.edu-platform.example/"
    val DUIA_URL = "http://api.edu-platform.example/"
    /**
     * These hosts have no trailing slash. The API_KETANG_SERVER_URL set below names the same hosts
     * ending in a slash, so a relative path joined to each gives results that differ by one slash.
     */
    val DUIAKETANG_URL_TEST = "http://ketang.api.test.edu-platform.example"
    val DUIAKETANG_URL_RDTEST = "http://ketang.api.rd.edu-platform.example"
    val DUIAKETANG_URL = "https://ketang.api.edu-platform.example"

    /**
     * Full URLs of an autoLogin path rather than bare hosts, for both this set and the DUIA_BANG
     * set below.
     */
    val DUIA_NO_LOGIN_URL_TEST = "https://sso.test.edu-platform.example/mobile/autoLogin"
    val DUIA_NO_LOGIN_URL_RDTEST = "https://sso.rd.edu-platform.example/mobile/autoLogin"
    val DUIA_NO_LOGIN_URL = "https://sso.edu-platform.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL_TEST = "http://sso.so.study-group.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL_RDTEST = "http://sso.rd.study-group.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL = "https://sso.study-group.example/mobile/autoLogin"
    val ZFB_NOTIFY_TEST = "http://pay.test.edu-platform.example/"
    val ZFB_NOTIFY_RDTEST = "http://pay.rd.edu-platform.example/"
    val ZFB_NOTIFY_RELEASE = "http://pay.edu-platform.example/"

    val API_SERVER_RECRUIT_URL = "http://zhaopin.edu-platform.example/"
    val API_SERVER_RECRUIT_TEST = "http://zhaopin.test.edu-platform.example/"
    val API_SERVER_RECRUIT_EADY = "http://zhaopin.rd.edu-platform.example/"

    val API_KETANG_SERVER_URL = "https://ketang.api.edu-platform.example/"
    val API_KETANG_SERVER_URL_TEST = "http://ketang.api.test.edu-platform.example/"
    val API_KETANG_SERVER_URL_READY = "http://ketang.api.rd.edu-platform.example/"

}
