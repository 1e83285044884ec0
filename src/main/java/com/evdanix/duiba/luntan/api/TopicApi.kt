package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * 帖子相关服务
 */
interface TopicApi {
    /**
     * 发贴
     */
    @POST("topic/publish")
    @FormUrlEncoded
    fun publishTopic(@Field("uid") uid: Long,
                     @Field("gid") gid: Long,
                     @Field("t") t: Int,
                     @Field("cid") cid: Int,
                     @Field("tl") tl: String,
                     @Field("ct") ct: String,
                     @Field("s") s: Int,
                     @Field("at") at: Int,
                     @Field("aus") aus: Int
    ): Observable<BaseModle<String>>

    /**
     * 发帖（文本+图片）
     * @param params 参数
     * @param parts Part列表
     */
    @POST("topic/publish")
    @Multipart
    fun publishTopicMultipart(@QueryMap params: Map<String, String>,
                              @Part parts: List<MultipartBody.Part>): Observable<BaseModle<String>>

    /**
     * 发帖（音频+文本+图片）
     * @param params 参数
     * @param parts Part列表
     * @param audio audio音频数据参数
     */
    @POST("topic/publish")
    @Multipart
    fun publishTopicMultipartWithAudio(@QueryMap params: Map<String, String>,
                                       @Part parts: List<MultipartBody.Part>,
                                       @Part("au\"; filename=\"audio.aac") audio: RequestBody): Observable<BaseModle<String>>

    /**
     * 发帖（音频）
     * @param params 参数
     * @param audio audio音频数据参数
     */
    @POST("topic/publish")
    @Multipart
    fun publishTopicAudio(@QueryMap params: Map<String, String>,
                          @Part("au\"; filename=\"audio.aac") audio: RequestBody): Observable<BaseModle<String>>

    /**
     * 回帖
     * @param params 参数
     * @param parts Part列表
     * @param audio audio音频数据参数
     */
    @POST("reply/publish")
    @Multipart
    fun publishReply(@QueryMap params: Map<String, String>,
                     @Part parts: List<MultipartBody.Part>,
                     @Part("au\"; filename=\"audio.aac") audio: RequestBody?
    ): Observable<BaseModleNoinfo>


    /**
     * 楼中楼 ---- 回帖
     * @param params 参数
     * @param parts Part列表
     * @param audio audio音频数据参数
     */
    @POST("st-reply/publish")
    @Multipart
    fun publishStReply(@QueryMap params: Map<String, String>,
                       @Part parts: List<MultipartBody.Part>,
                       @Part("au\"; filename=\"audio.aac") audio: RequestBody?
    ): Observable<BaseModleNoinfo>

    /**
     * 分享统计
     * @param tid 帖子id
     * @param uid 用户id
     * @param type 分享位置
     * @param groupId groupId
     */
    @POST("/api/topic/share/recode")
    @FormUrlEncoded
    fun shareSuccessAndRecord(@Field("tid") tid: Long,
                              @Field("uid") uid: String?,
                              @Field("type") type: Int,
                              @Field("groupId") groupId: Int = SkuHelper.GROUP_ID): Observable<BaseModle<Boolean>>
}
