/*
 * Produces signed, Base64-wrapped tracking payloads and a shared Retrofit client that posts them
 * to a host chosen by the API environment. A caller turns AiServerPublicParams into a string with
 * buildTrackJson, converts it with the toRequestBody extension, and passes it to postOclick or
 * postActivityTime on the client from getHttpApi. The client is built once on first access, so the
 * host is fixed by the environment value at that moment.
 */
package com.evdanix.v2tongji.track

import android.util.Base64

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.signature.MD5
import com.evdanix.signature.RequestLogInspector
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.tencent.mars.xlog.Log

import org.json.JSONObject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class ActivityViewingHours {
    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getHttpApi still
         * build a single client.
         */
        private val lazyApi: TrackApi by lazy { createHttpApi() }
        fun getBaseUrl(): String {
            // Any environment value other than the three listed falls back to the release host.
            val baseUrl = when (ApiEnvHelper.API_ENV) {
                ApiEnvHelper.API_ENVRIONMENT_RELEASE -> {
                    "https://ai.api.learning.example/"
                }
                ApiEnvHelper.API_ENVRIONMENT_RDTEST -> {
                    "http://ai.api.rd.learning.example/"
                }
                ApiEnvHelper.API_ENVRIONMENT_TEST -> {
                    "http://ai.api.test.learning.example/"
                }
                else -> {
                    "https://ai.api.learning.example/"
                }
            }
            return baseUrl
        }

        /**
         * 获取发送给AI后台接口的track json串（签名后再做Base64编码）
         */
        fun buildTrackJson(aiServerPublicParams: AiServerPublicParams?): String? {
            // Null input yields null, and toRequestBody passes that null through unchanged.
            if (aiServerPublicParams == null) {
                Log.d("ActivityViewingHours", " getAiServerParmastrackJson() aiServerPublicParmas = $aiServerPublicParams")
                return null
            }
            val aiServerPublicParmas = aiServerPublicParams
            val map = PublicParamsFactory.toMap(aiServerPublicParmas)
            val stb = StringBuilder()
            // The signed text follows the map's iteration order: entries a=1 and b=2 give
            // "a=1&b=2&", trimmed below to "a=1&b=2"; an empty map gives an empty string and the
            // trim is skipped.
            for ((key, value) in map) {
                stb.append(key).append("=").append(value).append("&")
            }
            if (stb.endsWith("&")) {
                stb.deleteCharAt(stb.length - 1)
            }
            Log.d("ActivityViewingHours", "getAiServerParmastrackJson() aiServerPublicParmas = $stb")
            // The suffix is appended after the log call, so the log never shows it, and it only
            // feeds the MD5 input.
            stb.append("YOUR_SIGN_SALT")
            val sign = MD5.GetMD5Code(stb.toString())
            map["signature"] = sign

            val json = JSONObject(map)
            // extendParam is added after hashing, so it is not covered by the signature.
            val extendParam = aiServerPublicParams.extendParam
            if (extendParam != null) {
                json.put("extendParam", extendParam)
            }

            var trackJsonData = json.toString()
            Log.d("ActivityViewingHours",
                "getAiServerParmastrackJson() trackJsonData = $trackJsonData")
            // NO_WRAP keeps the Base64 text on one line; the returned body has the form
            // {"track":"<base64>"}.
            trackJsonData = Base64.encodeToString(trackJsonData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            val trackJson = JSONObject()
            trackJson.put("track", trackJsonData as Object)
            Log.d("ActivityViewingHours", "getAiServerParmastrackJson() trackJson = $trackJson")
            return trackJson.toString()
        }

        fun String?.toRequestBody(): RequestBody? {
            if (this == null) {
                return null
            }
            return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                    this.toString())
        }

        fun getHttpApi() = lazyApi

        fun createHttpApi(): TrackApi {

            val gson = GsonBuilder().create()
            var okHttp = OkHttpClient.Builder().addInterceptor(RequestLogInspector()).addNetworkInterceptor(StethoInterceptor()).build()
            // Retrofit resolves the relative paths on TrackApi, such as track/v2/oclick, against
            // this base URL, which must end in a slash as every host above does.
            var service = Retrofit.Builder().baseUrl(getBaseUrl()).client(okHttp).addConverterFactory(GsonConverterFactory.create(gson)).build()
            return service.create(TrackApi::class.java)
        }
    }

    // 统计上报接口
    interface TrackApi {
        /**
         * 上报页面打开或点击
         */
        @Headers(
            "Content-Type: application/json",
            "Accept: application/json"//需要添加的头
        )
        @POST("track/v2/oclick")
        fun postOclick(@Body requestBody: RequestBody?): Call<Any>

        /**
         * 上报页面显示时长
         */
        @Headers(
            "Content-Type: application/json",
            "Accept: application/json"//需要添加的头
        )
        @POST("track/v2/activityTime")
        fun postActivityTime(@Body requestBody: RequestBody?): Call<Any>
    }
}
