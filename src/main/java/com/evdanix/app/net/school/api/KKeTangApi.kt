/*
 * Declares the course service's form-encoded POST endpoints as Retrofit methods. Each returns an
 * RxJava Observable whose payload is wrapped in KKeTangHttpResult. KKeTangApiProvider builds the
 * implementation against a host chosen by app key.
 */
package com.evdanix.app.net.school.api

import com.evdanix.app.duiacommon.bean.AdvertisingVo
import com.evdanix.app.duiacommon.bean.BigMainBean
import com.evdanix.app.duiacommon.bean.GoodsBean
import com.evdanix.app.duiacommon.bean.MockConfig
import com.evdanix.app.duiacommon.bean.PubicClassBean
import com.evdanix.app.duiacommon.bean.VideoCourses

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface KKeTangApi {

    @FormUrlEncoded
    @POST("/appSkuConfig/getAppMainPageForSku")
    fun getMainPage(@Field("appType") appType: Int) : Observable<KKeTangHttpResult<List<BigMainBean>>>

    /**
     * The leading slash in every path resolves it against the root of the base URL's host.
     */
    @FormUrlEncoded
    @POST("/live/findToday")
    fun getTodayLive(@Field("skuId") sku: Int, @Field("userId") userId: Int) : Observable<KKeTangHttpResult<List<PubicClassBean>>>

    /**
     * This returns the same PubicClassBean list as getTodayLive but adds a day field to the
     * request.
     */
    @FormUrlEncoded
    @POST("/live/findRecent")
    fun getRecentLive(@Field("skuId") sku: Int, @Field("day") day: Int, @Field("userId") userId: Int) : Observable<KKeTangHttpResult<List<PubicClassBean>>>

    @FormUrlEncoded
    @POST("/appBanner/findBannerList")
    fun getBannerList(@Field("appType") appType: Int, @Field("skuId") skuId: Int, @Field("position") position: Int, @Field("platform") platform: Int) : Observable<KKeTangHttpResult<List<AdvertisingVo>>>

    /**
     * The banner id is sent as a Long, and only a String payload comes back.
     */
    @FormUrlEncoded
    @POST("/appBanner/clickRecord")
    fun recordBannerClick(@Field("id") id: Long) : Observable<KKeTangHttpResult<String>>

    @FormUrlEncoded
    @POST("/openMock/getState")
    fun getMockState(@Field("skuId") skuId: Int) : Observable<KKeTangHttpResult<MockConfig>>

    @FormUrlEncoded
    @POST("/appVideo/findCourseList")
    fun getVideoCourses(@Field("appType") appType: Int, @Field("skuId") skuId: Int) : Observable<KKeTangHttpResult<List<VideoCourses>>>

    /**
     * The subscriber count arrives as the Int data of the result.
     */
    @FormUrlEncoded
    @POST("/live/getSubscribeNum")
    fun getSubscribeNum(
            @Field("liveCourseId") liveCourseId: Int,
            @Field("type") type: Int,
            @Field("userId") userId: Int) : Observable<KKeTangHttpResult<Int>>

    @FormUrlEncoded
    @POST("/commodity/commodityListByCourseType")
    fun getGoodsByCourseType(
            @Field("skuId") skuId: Int,
            @Field("courseType") courseType: Int) : Observable<KKeTangHttpResult<List<GoodsBean>>>

}
