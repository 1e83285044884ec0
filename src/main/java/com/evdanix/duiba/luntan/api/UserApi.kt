package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.evdanix.duiba.luntan.voiceplay.event.ShareInfo2

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户相关服务
 */
interface UserApi {
    /**
     * 用户相关信息获取
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST("/users/getUserInfo")
    fun fetchUserInfo(@Field("userId") userId: Int): Observable<BaseModle<getUserInfo>>

    /**
     * 更新用户已验证手机号
     * @param userId 用户id
     * @param mobileConfirm 手机号确认标记
     */
    @FormUrlEncoded
    @POST("/users/updateUserInfo")
    fun updateMobileConfirm(@Field("userId") userId: Int, @Field("mobileConfirm") mobileConfirm: Int): Observable<BaseModle<String>>

    /**
     * 获取验证码
     * @param phone  电话号码
     * @param sendType 发送方式
     * @param verifyCodeType 验证码类型
     */
    @FormUrlEncoded
    @POST("/phone/sendVerifyCode")
    fun sendVerifyCode(@Field("phone") phone: String,
                       @Field("sendType") sendType: Int,
                       @Field("verifyCodeType") verifyCodeType: Int): Observable<BaseModle<getVerifyCode>>

    /**
     * 校验验证码
     *   /phone/checkVerifyCode
     * @param phone  电话号码
     * @param code 验证码
     * @param verifyCodeType 验证码类型
     */
    @FormUrlEncoded
    @POST("/phone/checkVerifyCode")
    fun checkVerifyCode(@Field("phone") phone: String,
                        @Field("code") code: String,
                        @Field("verifyCodeType") verifyCodeType: Int): Observable<BaseModleNoinfo>
    /**
     * 获取分享信息
     * @param appType 应用类型
     * @param shareTypeId 分享类型ID
     */
    @FormUrlEncoded
    @POST("/appShare/findCommonShareList")
    fun findCommonShareList(@Field("appType") appType: Int, @Field("shareTypeId") shareTypeId: Int): Observable<BaseModle<ShareInfo2>>
}
