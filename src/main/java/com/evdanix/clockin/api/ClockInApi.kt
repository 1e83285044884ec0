/*
 * Declares the Retrofit endpoints for clock-in and gift features; ClockInApis builds two proxies
 * of this same interface against different base URLs. Every call is a POST returning an RxJava
 * Observable whose body Gson decodes into BaseModle or BaseModleNoinfo. All methods except
 * getTimestamp send form-encoded fields. Responses pass through NullResInfoInterceptor, which
 * turns some resInfo values into null before decoding.
 */
package com.evdanix.clockin.api

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.entity.ClockTimestamp
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ClockInApi {

    /**
     * Shares its path with convertGiftWithAddress; the two differ only in the form fields sent,
     * with this one carrying just mobile and qq as contact details.
     */
    @FormUrlEncoded
    @POST("learn-app/gift/convert")
    fun convertGift(@Field("skuId") skuId: Int, @Field("userId") userId: Long,
                    @Field("giftId") giftId: Long,
                    @Field("mobile") mobile: String,
                    @Field("qq") qq: String): Observable<BaseModleNoinfo>
    
    @FormUrlEncoded
    @POST("learn-app/gift/convert")
    fun convertGiftWithAddress(@Field("skuId") skuId: Int, @Field("userId") userId: Long,
                               @Field("giftId") giftId: Long,
                               @Field("username") username: String,
                               @Field("mobile") mobile: String,
                               @Field("province") province: String,
                               @Field("city") city: String,
                               @Field("area") area: String,
                               @Field("address") address: String): Observable<BaseModleNoinfo>

    @FormUrlEncoded
    @POST("learn-app/gift/converted")
    fun getConvertedAward(@Field("userId") userId: Long, @Field("giftId") giftId: Long):
            Observable<BaseModle<ConvertedAward>>

    /**
     * userId is declared Int on the two punch-card endpoints but Long on the gift endpoints, so a
     * caller holding a Long id must narrow it here.
     */
    @FormUrlEncoded
    @POST("learn-app/punch-card/pop")
    fun getPopDialog(@Field("skuId") skuId: Int, @Field("userId") userId: Int,
                     @Field("last") last: Int, @Field("backGift") backGift: Int):
            Observable<BaseModle<ClockDialogInfo>>

    @FormUrlEncoded
    @POST("learn-app/punch-card/log")
    fun getPunchLog(@Field("skuId") skuId: Int, @Field("userId") userId: Int,
                    @Field("month") month: String): Observable<BaseModle<ClockInLog>>

    @POST("common/getTimestamp")
    fun getTimestamp(): Observable<BaseModle<ClockTimestamp>>

    @FormUrlEncoded
    @POST("sentence-config/by-type")
    fun getShareConfig(@Field("type") type: Int, @Field("skuId") skuId: Int):
            Observable<BaseModle<ClockShare>>

    @FormUrlEncoded
    @POST("learn-app/gift/award")
    fun getAcquiredAwards(@Field("skuId") skuId: Int, @Field("userId") userId: Long):
            Observable<BaseModle<List<AcquiredAward>>>

    @FormUrlEncoded
    @POST("learn-app/gift/list")
    fun getTargetAwards(@Field("skuId") skuId: Int, @Field("userId") userId: Long):
            Observable<BaseModle<List<TargetAward>>>

    @FormUrlEncoded
    @POST("learn-app/punch-card/save")
    fun saveClockAward(@Field("skuId") skuId: Int, @Field("userId") userId: Long): Observable<BaseModle<BaseAward>>

    /**
     * The rules arrive as a plain String inside BaseModle, leaving any formatting to the caller.
     */
    @FormUrlEncoded
    @POST("learn-app/gift/rules")
    fun getGiftRules(@Field("skuId") skuId: Int): Observable<BaseModle<String>>
}
