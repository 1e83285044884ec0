/*
 * Declares Retrofit form-POST calls for topic push and click records, textbook or area initial
 * data, and app banners; each result arrives as an RxJava Observable of BaseModle.
 */
package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BangHttpApi {

    /**
     * Kotlin callers may leave out groupId; SkuHelper.GROUP_ID is then read at the time of the
     * call.
     */
    @FormUrlEncoded
    @POST("topic/pushClickRecord")
    fun pushClickRecord(@Field("groupId") groupId: Int = SkuHelper.GROUP_ID):
            Observable<BaseModle<String>>

    @FormUrlEncoded
    @POST("topic/push")
    fun getTipTopic(@Field("skuId") skuId: Int,
                  @Field("groupId") groupId: Int):
            Observable<BaseModle<TopicGeneral>>

    /**
     * The leading "/" makes Retrofit resolve this path from the host root of the base URL; the
     * groupId argument is sent under the field name skuId.
     */
    @FormUrlEncoded
    @POST("/api/individualStudy/initBookOrPrefectureData")
    fun getTextbookAreaInfo(@Field("userId") userId: Long,
                                 @Field("skuId") groupId: Int,
                                 @Field("appType") appType: Int): Observable<BaseModle<TextbookAreaInfo>>

    /**
     * platform is sent as 1 unless the caller gives another value.
     */
    @FormUrlEncoded
    @POST("appBanner/getAppBanner")
    fun getLunTanAdv(@Field("skuId") skuId: Long,
                     @Field("appType") appType: Int,
                     @Field("position") position: Int,
                     @Field("platform") platform: Int = 1 ):
            Observable<BaseModle<HottestAdvertiseInfo>>

}
