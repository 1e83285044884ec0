/*
 * Builds and caches one Retrofit instance per base URL, each with an OkHttp client carrying shared
 * interceptors and timeouts, and creates service proxies from it. ClockInApis calls createService
 * lazily. The nested NullResInfoInterceptor is added last, so its rewritten body is what Gson
 * decodes.
 */
package com.evdanix.clockin.api

import com.evdanix.duiba.base_core.http.cache.HttpCacheInterceptor
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {

    companion object {

        val cache = HashMap<String, Retrofit>()

        /**
         * 10 * 1000 = 10000 ms, used alike for connect, read and write.
         */
        val timeout: Long = 10 * 1000

        /**
         * The timeout argument matters only on the first call for a base URL; later calls reuse
         * the cached Retrofit and its client whatever timeout they pass.
         */
        fun <T> createService(baseUrl: String, domainInterFace: Class<T>, timeout: Long = this.timeout): T {
            synchronized(RetrofitClient::class) {
                if (this.cache[baseUrl] == null) {
                    try {
                        val gson = GsonBuilder().create()

                        // Application interceptors run in the order added, so
                        // NullResInfoInterceptor sits nearest the network and the earlier three
                        // see its rewritten body on the way back.
                        val httpClient = OkHttpClient.Builder()
                                .addInterceptor(HttpCacheInterceptor())
                                .addInterceptor(RequestInspector())
                                .addInterceptor(RequestLogInspector())
                                .addInterceptor(NullResInfoInterceptor())
                                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                                .build()

                        val retrofit = Retrofit.Builder()
                                .baseUrl(baseUrl)
                                .client(httpClient)
                                .addConverterFactory(GsonConverterFactory.create(gson))
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .build()
                        this.cache[baseUrl] = retrofit
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            return this.cache[baseUrl]!!.create(domainInterFace)
        }
    }

    /**
     * 将响应中 resInfo 为 -1 或空字符串的内容改写为 resInfo 为 null
     */
    class NullResInfoInterceptor : Interceptor {

        /**
         * Reading the body as a String consumes it, so a new body must be built from the edited
         * text. Only exact, space-free patterns with resInfo as the last key before a closing
         * brace match: {"state":0,"resInfo":-1} becomes {"state":0,"resInfo":null}, but
         * "resInfo":-1 followed by a comma is left unchanged.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response: Response? = chain.proceed(request)
            val rb = response?.body!!
            var data = rb.string()

            if (data.contains("resInfo\":-1}")) {
                data = data.replace("resInfo\":-1}", "resInfo\":null}")
            }

            if (data.contains("resInfo\":\"\"}")) {
                data = data.replace("resInfo\":\"\"}", "resInfo\":null}")
            }

            val rebuildBody = ResponseBody.create(rb.contentType(), data)
            return response!!.newBuilder().body(rebuildBody).build()
        }
    }
}
