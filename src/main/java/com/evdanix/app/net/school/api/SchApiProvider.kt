/*
 * Lazily builds one KSchApi and chooses its host by appKey, as KKeTangApiProvider does.
 */
package com.evdanix.app.net.school.api

import com.evdanix.app.duiacommon.AppConfig
import com.pysun.network.RetrofitFactory

object SchApiProvider {
    private var api: KSchApi? = null

    fun getApi() : KSchApi {
        // The host is decided on the first call only. "release" or "rdtest" match
        // case-insensitively, and anything else gets the test host.
        if (api == null) {
            val baseUrl = if (AppConfig.getInstance().appKey.equals("release", true)) {
                "https://wangxiao.api.edu.example/"
            } else if (AppConfig.getInstance().appKey.equals("rdtest", true)) {
                "http://wangxiao.api.rd.edu.example/"
            } else {
                "http://wangxiao.api.test.edu.example/"
            }
            api = RetrofitFactory.create(KSchApi::class.java, baseUrl) as KSchApi
        }
        return api!!
    }

}
