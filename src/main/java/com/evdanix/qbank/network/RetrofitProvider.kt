/*
 * Builds one Retrofit instance per backend host, caches it and hands out API proxies over it:
 * service and ktService both implement QbankApiService against the ntk and ketang hosts, while
 * oldService builds ReciteApi against the ntiku host. Each instance is created on the first read
 * of its getter, with the host chosen from QbankSettings.getEnvironment() at that moment, and is
 * reused afterward. The ntk and ntiku clients run requests through ParamsInterceptor, the shared
 * signInspector, RequestLogInspector and a body-level logger, in that order. The ketang client
 * adds only signInspector. Gson converts bodies, and the RxJava2 adapter turns calls into
 * Observables.
 */
package com.evdanix.qbank.network

import com.evdanix.onlineconfig.config.ServerTime
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.google.gson.GsonBuilder

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 提供
 */
internal object RetrofitProvider {

    /**
     * These stay null until the matching getter first runs and are never reset, so the environment
     * read at that first build stays fixed for the life of the process.
     */
    private var retrofit: Retrofit? = null
    private var ktRetrofit: Retrofit? = null
    private var oldQbankRetrofit: Retrofit? = null
    /**
     * Once signInspector builds it, this one instance is shared by all three clients.
     */
    private var requestInspector: RequestInspector? = null

    /**
     * 获取网络请求服务 - 课堂 ketang 的服务
     */
    val ktService: QbankApiService
        get() {
            if (ktRetrofit == null) {
                val gson = GsonBuilder().create()
                val ktServer = ktBaseUrl
                val okHttpClientBuilder = OkHttpClient.Builder().addInterceptor(signInspector).connectTimeout(
                    30L, TimeUnit.SECONDS
                )
                ktRetrofit = Retrofit.Builder().baseUrl(ktServer).client(okHttpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            }
            // The Retrofit is cached, but create() runs on every access, so each read of ktService
            // yields a new proxy over the same client.
            return ktRetrofit!!.create(QbankApiService::class.java)
        }

    /**
     * 获取网络请求服务 - 这个是新的 试题 的服务
     */
    val service: QbankApiService
        get() {
            if (retrofit == null) {
                val gson = GsonBuilder().create()
                val server = baseUrl
                // OkHttp runs application interceptors in the order they are added, so the common
                // query params are appended first and signing and both loggers see the final URL.
                val okHttpClientBuilder = OkHttpClient.Builder().addInterceptor(ParamsInterceptor()).addInterceptor(signInspector).addInterceptor(RequestLogInspector()).addInterceptor(logInterceptor).connectTimeout(
                    30L, TimeUnit.SECONDS
                )
                retrofit = Retrofit.Builder().baseUrl(server).client(okHttpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            }
            return retrofit!!.create(QbankApiService::class.java)
        }
    /**
     * 获取网络请求服务 - 这个是老的 试题 的服务
     */
    val oldService: ReciteApi
        get() {
            if (oldQbankRetrofit == null) {
                val gson = GsonBuilder().create()
                val server = ntkuBaseUrl
                val okHttpClientBuilder = OkHttpClient.Builder().addInterceptor(ParamsInterceptor()).addInterceptor(signInspector).addInterceptor(RequestLogInspector()).addInterceptor(logInterceptor).connectTimeout(
                    30L, TimeUnit.SECONDS
                )
                oldQbankRetrofit = Retrofit.Builder().baseUrl(server).client(okHttpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            }
            return oldQbankRetrofit!!.create(ReciteApi::class.java)
        }
    // 新的刷题 ntk 服务
    private val baseUrl: String
        get() {

            // An environment other than test, release or rdtest matches no branch and returns the
            // initial value; the other two host getters follow the same mapping.
            var value = ""
            when (QbankSettings.getEnvironment()) {
                "test" -> value = "http://ntk.test.quizbank.example/"
                "release" -> value = "https://ntk.api.quizbank.example/"
                "rdtest" -> value = "http://ntk.rd.quizbank.example/"
            }
            return value
        }
    // 课堂 ketang 服务
    private val ktBaseUrl: String
        get() {

            var value = ""
            when (QbankSettings.getEnvironment()) {
                "test" -> value = "http://ketang.api.test.quizbank.example/"
                "release" -> value = "https://ketang.api.quizbank.example/"
                "rdtest" -> value = "http://ketang.api.rd.quizbank.example/"
            }
            return value
        }

    // 老刷题服务 ntiku
    private val ntkuBaseUrl: String
        get() {
            var value = ""
            when (QbankSettings.getEnvironment()) {
                "test" -> value = "http://ntiku.test.quizbank.example/"
                "release" -> value = "https://ntiku.api.quizbank.example/"
                "rdtest" -> value = "http://ntiku.rd.quizbank.example/"
            }
            return value
        }

    /**
     * get logInterceptor
     *
     * @return HttpLoggingInterceptor
     */
    //获取拦截器
    val logInterceptor: HttpLoggingInterceptor
        get() {
            // A fresh interceptor is built on each read, so each client gets its own; Level.BODY
            // logs the request and response lines, headers and bodies through HttpLogPrinter.
            val mLogging = HttpLoggingInterceptor(HttpLogPrinter)
            mLogging.level = HttpLoggingInterceptor.Level.BODY
            return mLogging
        }

    /**
     * get signInspector
     *
     * @return signInspector
     */
    val signInspector: RequestInspector
        get() {
            // Built once from a map of key constants to header names plus a secret string, then
            // reused by every client.
            if (requestInspector == null) {
                val headers = HashMap<String, String>()
                headers["KEY_TOKEN"] = "signtoken"
                headers["KEY_SIGN"] = "signature"
                headers["KEY_PLATFORM"] = "platform"
                headers["KEY_APP_VERSION"] = "version"
                requestInspector = RequestInspector(headers, "YOUR_SIGN_SECRET")
            }
            return requestInspector!!
        }

    //给api添加公共参数
    class ParamsInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val oldRequest: Request = chain.request()
            val requestBody = oldRequest.body
            val urlBox = oldRequest.url.toString().split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var params: String? = if (urlBox.size == 2) {
                urlBox[1]
            } else if (urlBox.size == 1) {
                ""
            } else {
                null
            }
            params = appendCommonParams(params)
            // Only the URL changes; the method and body are carried over, so JSON bodies from
            // QbankApiService are left as they are and the common fields travel in the query
            // string.
            val newUrl = urlBox[0] + "?" + params
            val newRequest = oldRequest.newBuilder()
                .method(oldRequest.method, requestBody)
                .url(newUrl)
                .build()
            return chain.proceed(newRequest)
        }

        @Throws(UnsupportedEncodingException::class)
        fun appendCommonParams(original: String?): String? {
            var original = original
            // An empty query turns into 'skuId=S&userId=U&createTime=T', with no leading '&'.
            if (original == null || original == "") {
                original += "skuId=" + QbankSettings.getSkuId()
                original += "&userId=" + QbankUserInfo.getUserId()
                // ServerTime.now() is read per request, so each call carries its own timestamp.
                original += "&createTime=" + ServerTime.now()
            } else {
                // Existing keys are found by substring match, so 'page=2' becomes
                // 'page=2&skuId=S&userId=U&createTime=T', while a query already holding 'userId=7'
                // keeps it and gets only skuId and createTime added; values are joined without URL
                // encoding.
                if (original.contains("skuId")) {
                } else {
                    original += "&skuId=" + QbankSettings.getSkuId()
                }
                if (original.contains("userId")) {
                } else {
                    original += "&userId=" + QbankUserInfo.getUserId()
                }
                if (original.contains("createTime")) {
                } else {
                    original += "&createTime=" + ServerTime.now()
                }
            }
            return original
        }
    }
}
