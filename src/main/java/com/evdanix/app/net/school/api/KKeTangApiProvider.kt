/*
 * Lazily builds one KKeTangApi and picks its host from AppConfig's appKey on the first getApi
 * call.
 */
package com.evdanix.app.net.school.api

import com.evdanix.app.duiacommon.AppConfig
import com.pysun.network.RetrofitFactory

object KKeTangApiProvider {

    private var api: KKeTangApi? = null

    fun getApi(): KKeTangApi {
        // The host is fixed on the first call, so a later appKey change does not rebuild api.
        // "release" and "rdtest" match ignoring case, and any other key gets the test host.
        if (api == null) {
            //根据appKey切换正式域名
            var baseUrl: String = if (AppConfig.getInstance().appKey.equals("release", true)) {
                "https://ketang.api.edu.example/"
            } else if (AppConfig.getInstance().appKey.equals("rdtest", true)) {
                "http://ketang.api.rd.edu.example/"
            } else {
                "http://ketang.api.test.edu.example/"
            }

            api = RetrofitFactory.create(KKeTangApi::class.java, baseUrl) as KKeTangApi
        }
        return api!!
    }

}
