package com.evdanix.app.net.school.api

import com.evdanix.app.net.school.bean.SchAddressHttpBean
import com.evdanix.app.net.school.bean.SchAllCashBean
import com.evdanix.app.net.school.bean.SchBonusDetailedHttpBean
import com.evdanix.app.net.school.bean.SchBonusHttpBean
import com.evdanix.app.net.school.bean.SchContinueDayBean
import com.evdanix.app.net.school.bean.SchCouponDetailHttpBean
import com.evdanix.app.net.school.bean.SchCouponListHttpBean
import com.evdanix.app.net.school.bean.SchHomeShowDataBean
import com.evdanix.app.net.school.bean.SchOneDayTrainHttpBean
import com.evdanix.app.net.school.bean.SchPullNewCateBean
import com.evdanix.app.net.school.bean.SchUserInfoHttpBean
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean
import com.evdanix.app.net.school.bean.UserInfoRankBean
import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KSchApi {

    /**
     * 用户登录
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxUser/login")
    fun login(@Field("userId") userId: Long,
              @Field("sku") skuId: Long) : Observable<KSchHttpResult<JsonObject>>

    /**
     * 微信绑定Openid
     * @param userId 用户ID
     * @param openId 微信永久Openid
     * @param skuId skuId
     */
    @FormUrlEncoded
    @POST("/wxUser/wxBindByOpenId")
    fun bindWxByOpenId(@Field("userId") userId: Long,
                       @Field("openId") openId: String,
                       @Field("sku") skuId: Int) : Observable<KSchHttpResult<String>>

    /**
     * 获取用户个人信息
     * @param skuId skuId
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxUser/getUserPersonalInfo")
    fun getUserPersonalInfo(@Field("sku") skuId: Int,
                            @Field("userId") userId: Long) : Observable<KSchHttpResult<SchUserInfoHttpBean>>

    /**
     * 获取用户首页显示信息
     * @param sku 表示产品线
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("/wxIndex/getUserIndexDataV2")
    fun getHomeShowData(@Field("sku") sku: Int,
                        @Field("userId") userId: Long) : Observable<KSchHttpResult<SchHomeShowDataBean>>


    /**
     * 获取同步提现信息
     * @param sku 表示产品线
     */
    @FormUrlEncoded
    @POST("wxUserWithdraw/getTotalInfo")
    fun getTotalWithdrawInfo(@Field("sku") sku: Int) : Observable<KSchHttpResult<List<SchWithdrawInfoBean>>>


    /**
     * 获取上月提现信息
     * @param sku 表示产品线
     */
    @FormUrlEncoded
    @POST("wxUserWithdraw/getLastMonthInfo")
    fun getLastMonthWithdrawInfo(@Field("sku") sku: Int) : Observable<KSchHttpResult<List<SchWithdrawInfoBean>>>


    /**
     * 获取提现人数
     * @param sku 表示产品线
     */
    @FormUrlEncoded
    @POST("wxWithdrawConfig/getPersonNum")
    fun getPersonNum(@Field("sku") sku: Int) : Observable<KSchHttpResult<Int>>


    /**
     * 获取提现额度
     * @param userId 用户ID
     * @param sku 表示产品线
     */
    @FormUrlEncoded
    @POST("wxWithdrawConfig/getAmount")
    fun getWithdrawAmount(@Field("userId") userId: Long,
                          @Field("sku") sku: Int) : Observable<KSchHttpResult<SchAllCashBean>>


    /**
     * 获取新人召回加密后的userId
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxPullNew/getPullNewUserIdEncryCode")
    fun getPullNewEncryCode(@Field("userId") userId: Long) : Observable<KSchHttpResult<String>>


    /**
     * 获取获取奖金明细
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxUser/getAwardDetail")
    fun getBonusDetail(@Field("userId") userId: Long,
                       @Field("sku") sku: Int) : Observable<KSchHttpResult<SchBonusDetailedHttpBean>>

    /**
     * 获取红包
     * @param userId 用户ID
     * @param couponId 红包ID
     */
    @FormUrlEncoded
    @POST("wxUser/exchangeCoupon")
    fun exchangeCoupon(@Field("userId") userId: Long,
                       @Field("sku") sku: Int,
                       @Field("couponId") couponId: Long) : Observable<KSchHttpResult<String>>


    /**
     * 获取优惠券列表
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxUserCoupon/getList")
    fun getCouponList(@Field("userId") userId: Long,
                      @Field("sku") sku: Int,
                      @Field("type") type: Int?) : Observable<KSchHttpResult<List<SchCouponDetailHttpBean>>>

    /**
     * 获取个人中心新后台优惠券列表
     * @param userId 用户ID
     * @param sku 表示产品线
     */
    @FormUrlEncoded
    @POST("wxCoupon/listByUserId")
    fun getCouponListByUserId(@Field("userId") userId: Long,
                              @Field("sku") sku: Int) : Observable<KSchHttpResult<SchCouponListHttpBean>>

    /**
     * 用户提现
     * @param userId 用户ID
     * @param amount 提现金额
     */
    @FormUrlEncoded
    @POST("wxUser/withdraw")
    fun withdrawCash(@Field("userId") userId: Long,
                     @Field("sku") sku: Int,
                     @Field("amount") amount: String) : Observable<KSchHttpResult<String>>


    /**
     * 获取每日一练用户数据
     * @param sku 表示产品线
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxDayParctice/getUserData")
    fun getOneDayTrainData(@Field("sku") sku: Int,
                           @Field("userId") userId: Long) : Observable<KSchHttpResult<SchOneDayTrainHttpBean>>

    /**
     * 获取用户地址
     * @param userId 用户ID
     */
    @GET("wxUser/address")
    fun getAddress(@Query("userId") userId: Long) : Observable<KSchHttpResult<SchAddressHttpBean>>

    /**
     * 保存用户地址
     * @param userId 用户ID
     * @param username 用户名
     * @param mobile 手机号
     * @param provinceCode 省编码
     * @param provinceName 省名称
     * @param cityCode 市编码
     * @param cityName 市名称
     * @param districtCode 区编码
     * @param districtName 区名称
     * @param detailAddress 详细地址
     */
    @FormUrlEncoded
    @POST("wxUser/address/modify")
    fun modifyAddress(@Field("userId") userId: Long,
                      @Field("username") username: String?,
                      @Field("mobile") mobile: String?,
                      @Field("provinceCode") provinceCode: String?,
                      @Field("provinceName") provinceName: String?,
                      @Field("cityCode") cityCode: String?,
                      @Field("cityName") cityName: String?,
                      @Field("districtCode") districtCode: String?,
                      @Field("districtName") districtName: String?,
                      @Field("detailAddress") detailAddress: String?) : Observable<KSchHttpResult<String>>

    /**
     * 获取行政区划
     * @param key 合法的应用服务Key
     * @param keywords 查询关键字，如：北京
     * @param subdistrict 子级行政区的层级
     * @param extensions 返回数据的详略
     * @param output 返回数据格式类型
     */
    @GET("https://restapi.amap.com/v3/config/district")
    fun getDistricts(@Query("key") key: String,
                     @Query("keywords") keywords: String,
                     @Query("subdistrict") subdistrict: String,
                     @Query("extensions") extensions: String,
                     @Query("output") output: String) : Observable<ResponseBody>


    /**
     * 获取用户是否完成新人任务奖金
     * @param userId 用户ID
     * @param sku 表示产品线
     */
    @FormUrlEncoded
    @POST("wxPullNew/getPullNewCompleteCate")
    fun getPullNewCompleteCate(@Field("sku") sku: Int,
                               @Field("userId") userId: Long) : Observable<KSchHttpResult<SchPullNewCateBean>>


    /**
     * 获取新人召回人数
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxPullNew/getPullNewPersonNum")
    fun getPullNewPersonNum(@Field("userId") userId: Long) : Observable<KSchHttpResult<Int>>


    /**
     * 新人召回结束后自动推送
     * @param id 新人召回信息ID
     */
    @FormUrlEncoded
    @POST("/wxPullNew/confirmPushStatus")
    fun confirmPushStatus(@Field("id") id: Long) : Observable<KSchHttpResult<JsonObject>>

    /**
     * 红包推送微信接口
     * @param userId 用户ID
     * @param skuId 表示产品线
     */
    @FormUrlEncoded
    @POST("wxUser/wxBindPush/confirm")
    fun confirmWxBindPush(@Field("userId") userId: Long,
                         @Field("sku") skuId: Int) : Observable<KSchHttpResult<String>>

    /**
     * 获取用户微信绑定状态接口
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("/wxUser/getUserWxBindStatus")
    fun getWxBindStatus(@Field("userId") userId: Long) : Observable<KSchHttpResult<Int>>

    /**
     * 获取用户微信绑定推送状态
     * @param userId 用户ID
     * @param skuId 表示产品线
     */
    @GET("wxUser/wxBindPush")
    fun getWxBindPush(@Query("userId") userId: Long,
                      @Query("sku") skuId: Int) : Observable<KSchHttpResult<Int>>

    /**
     * 获取用户任务奖金详情
     * @param userId 用户ID
     * @param skuId 表示产品线
     */
    @FormUrlEncoded
    @POST("wxUser/getUserAwardInfo")
    fun getBonusInfo(@Field("userId") userId: Long,
                     @Field("sku") skuId: Int) : Observable<KSchHttpResult<SchBonusHttpBean>>


    /**
     * 获取任务奖金
     * @param userId 用户ID
     * @param skuId 表示产品线
     */
    @FormUrlEncoded
    @POST("/wxUser/getTaskAward")
    fun getTaskAward(@Field("userId") userId: Long,
                     @Field("sku") skuId: Int) : Observable<KSchHttpResult<Double>>

    /**
     * 微信解绑
     * @param userId 用户ID
     */
    /**
     * 获取用户绑定微信的openId
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("/wxUser/getOpenId")
    fun getOpenId(@Field("userId") userId: Long) : Observable<KSchHttpResult<String>>

    @FormUrlEncoded
    @POST("/wxUser/wxUnbind")
    fun unbindWx(@Field("userId") userId: Long) : Observable<KSchHttpResult<String>>

    /**
     * 用户点击领取微信零钱
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxUser/getAwardWithFillCard")
    fun getAwardWithFillCard(@Field("userId") userId: Long,
                             @Field("sku") skuId: Int) : Observable<KSchHttpResult<String>>

    /**
     * 确认补卡任务奖金打款接口
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxUser/fillCardWithAward/confirm")
    fun confirmFillCardWithAward(@Field("userId") userId: Long,
                                 @Field("sku") skuId: Int) : Observable<KSchHttpResult<String>>

    /**
     * 用户点击领取微信零钱
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxUser/getWithdrawWithFillCard")
    fun getWithdrawWithFillCard(@Field("userId") userId: Long,
                                @Field("sku") skuId: Int) : Observable<KSchHttpResult<String>>

    /**
     * 获取续购机会
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("wxDayParctice/getRenewalOpportunity")
    fun getRenewalOpportunity(@Field("userId") userId: Long,
                              @Field("sku") skuId: Int) : Observable<KSchHttpResult<String>>

    /**
     * 获取应用连续练习天数
     * @param userId 用户ID
     */
    @GET("/wxDayParctice/continuousDays")
    fun getContinuousDays(@Query("userId") userId: Int,
                          @Query("sku") skuId: Int) : Observable<KSchHttpResult<SchContinueDayBean>>

    /**
     * 获取用户在应用内的排名数据
     * @param userId 用户ID
     * @param sku 产品线和版本类型
     * @param type 统计类型
     */
    @GET("wxDayParctice/userRankingInfo")
    fun getUserRankingInfo(@Query("userId") userId: Int,
                          @Query("sku") sku: Int,
                          @Query("type") type: Int) : Observable<KSchHttpResult<UserInfoRankBean>>

    /**
     * 获取排名列表
     * @param sku 产品线和版本类型
     * @param type 统计类型
     * @param pageIndex 分页参数,页码
     * @param pageSize 分页参数,每页条数
     */
    @GET("wxDayParctice/ranking")
    fun getRankingList(@Query("sku") sku: Int,
                       @Query("type") type: Int,
                       @Query("pageIndex") pageIndex: Int,
                       @Query("pageSize") pageSize: Int) : Observable<KSchHttpResult<List<UserInfoRankBean>>>

}
