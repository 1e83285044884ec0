/*
 * Builds and caches one Retrofit instance per base URL key, each on its own OkHttpClient, and
 * returns service proxies from it. createBaseService locks on the HttpServer class and builds the
 * client and Retrofit only when the key is missing from mRetrofits. It then creates the requested
 * interface from the cached instance. Each client runs four interceptors in order (cache,
 * signature, logging, then a body rewriter) and uses one timeout for read, connect and write.
 * Bodies are converted as scalars first, then with Gson, and calls are adapted to RxJava 2 types.
 */
package com.evdanix.duiba.base_core.http

import android.util.Log

import com.evdanix.duiba.base_core.http.cache.HttpCacheInterceptor
import com.evdanix.duiba.base_core.http.log.RequestLogInterceptor
import com.evdanix.signature.RequestInspector
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class HttpServer {

    companion object {
        /**
         * The cache is keyed by baseType only. The timeout passed on the first call for a key
         * therefore fixes that key's client for all later calls, whatever timeout they pass.
         */
        var mRetrofits : java.util.HashMap<String, Retrofit>? = java.util.HashMap()
        /**
         * Timeouts are in milliseconds: 10,000 ms normally and 120,000 ms for readTimeSendTopic.
         */
        var readTimeNormal : Long = 10 * 1000
        var readTimeSendTopic : Long = 2 * 60 * 1000
        public fun <T> createBaseService(baseType: String,domainInterFace: Class<T>,timeout : Long = readTimeNormal): T? {
            // Locking makes the check-and-put a single step, so two threads asking for a new key
            // at once build only one Retrofit.
            synchronized(HttpServer::class) {
                if (mRetrofits?.get(baseType) == null) {
                    try {
                        val gson = GsonBuilder()
                                .create()
                        val client = OkHttpClient.Builder()
                                .addInterceptor(HttpCacheInterceptor())
                                //签名拦截器
                                .addInterceptor(RequestInspector())
                                //log拦截器
                                .addInterceptor(RequestLogInterceptor())
                                // replaces resInfo values of -1 or "" with null
                                .addInterceptor(object : Interceptor {
                                // Reading the body as a string consumes it, so a new body with the
                                // same content type must be built. Only a resInfo that is the last
                                // field before a closing brace matches: {"state":0,"resInfo":-1}
                                // becomes {"state":0,"resInfo":null}. A resInfo of -1 followed by
                                // a comma is left as it is.
                                override fun intercept(chain: Interceptor.Chain): Response {
                                    val response: Response = chain.proceed(chain.request())
                                    val rawJson: String = response.body!!.string()
                                    val newJson = if(rawJson.contains("resInfo\":-1}")){
                                        rawJson.replace("resInfo\":-1}", "resInfo\":null}")
                                    }else{
                                        rawJson
                                    }
                                    val newNewJson = if(newJson.contains("resInfo\":\"\"}")){
                                        newJson.replace("resInfo\":\"\"}", "resInfo\":null}")
                                    }else{
                                        newJson
                                    }
                                    val newBody : ResponseBody = ResponseBody.create(response.body!!.contentType(),newNewJson)
                                    return response.newBuilder().body(newBody).build()
                                }
                            }).apply {
                                    readTimeout(timeout, TimeUnit.MILLISECONDS)
                                    connectTimeout(timeout, TimeUnit.MILLISECONDS)
                                    writeTimeout(timeout, TimeUnit.MILLISECONDS)
                                }
                                .build()
                        Log.e("time",timeout.toString())
                        Log.e("time",baseType)
                        // When timeout equals readTimeSendTopic, the base URL comes from
                        // HttpUrlUtils.getBaseUrl() instead of baseType. baseType still serves as
                        // the cache key.
                        val mBaseUrl = if(timeout == readTimeSendTopic) com.evdanix.duiba.base_core.http.HttpUrlUtils.getBaseUrl() else baseType
                        Log.e("time",mBaseUrl)
                        val retrofit = Retrofit.Builder()
                                .baseUrl(mBaseUrl)
                                .client(client)
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create(gson))
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .build()
                        mRetrofits?.put(baseType,retrofit)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return mRetrofits?.get(baseType)!!.create(domainInterFace)
        }

        val NO_PAGING_IS_REQUIRED_SIZE = 1000
    }
}
