package com.evdanix.mock.api;

import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * title: rest服务接口返回json格式
 */
public interface RestClassApi {

    /**
     * @param classId 课程id
     * @param userId  用户id
     * @param skuId   产品线
     * @issue 更新课程历史模考往期试卷
     */
    @FormUrlEncoded
    @POST("classes/classMockExam")
    Observable<BaseModel<MockExamBean>> getMockExaminations(@Field("classId") int classId,
                                                            @Field("userId") int userId, @Field("skuId") int skuId);


    /**
     * @param skuId    产品线
     * @param mockType 模考类型
     * @param userId   用户Id
     * @issue 获取公开模考列表
     */
    @FormUrlEncoded
    @POST("/openMock/getOpenMockExamList")
    Observable<BaseModel<List<OpenMockExamListBean>>> getOpenMockExamList(@Field("skuId") int skuId,
                                                                          @Field("mockType") int mockType, @Field("userId") int userId);

    /**
     * @param mockType 模考类型
     * @param userId   用户Id
     * @param skuId    产品线
     * @issue 获取正在进行中的活动
     */
    @FormUrlEncoded
    @POST("/openMock/getOpenMockExam")
    Observable<BaseModel<OpenMockExamBean>> getOpenMockExam(@Field("mockType") int mockType, @Field("userId") int userId, @Field("skuId") int skuId);


    /**
     * @param openMockExamId 活动Id
     * @param userId         用户id
     * @issue APP预约公开模考接口
     */
    @FormUrlEncoded
    @POST("/openMock/appointmentMockExam")
    Observable<BaseModel<String>> appointmentMockExam(@Field("userId") int userId, @Field("openMockExamId") int openMockExamId, @Field("vip") int vip);


    /**
     * @param openMockExamId 活动Id
     * @param userId         用户id
     * @issue 保存分享记录
     */
    @FormUrlEncoded
    @POST("/openMock/saveShareRecord")
    Observable<BaseModel<String>> saveShareRecord(@Field("userId") int userId, @Field("openMockId") int openMockExamId);


    /**
     * @param skuId    产品线
     * @param mockType 模考类型
     * @param userId   用户id
     * @issue 查询模考历史记录
     */
    @FormUrlEncoded
    @POST("/openMock/getUserMockExamHistory")
    Observable<BaseModel<MockExamBean>> getUserMockExamHistory(@Field("userId") int userId, @Field("skuId") int skuId, @Field("mockType") int mockType);


    /**
     * @param openMockExamId 公开课Id
     * @param userId         用户Id
     * @issue 根据一个公开课Id，返回检查当前用户是否已经分享了该活动
     */
    @FormUrlEncoded
    @POST("/openMock/isShare")
    Observable<BaseModel<Integer>> isShare(@Field("userId") int userId, @Field("openMockId") int openMockExamId);

    /**
     * ai模考活动埋点
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/track/v2/oclick")
    Observable<BaseModel<String>> mockAiStatistic(@Body RequestBody body);

    /**
     * 记录公开课记录
     *
     * @param userId         用户Id
     * @param openMockExamId 公开课Id
     * @issue 记录公开课记录
     */
    @FormUrlEncoded
    @POST("/openMock/saveUserMockExam")
    Observable<BaseModel<String>> saveUserMockExam(@Field("userId") int userId, @Field("openMockExamId") int openMockExamId, @Field("skuId") int skuId);

    /**
     * @param openMockId 公开课Id
     * @param userId     用户Id
     * @issue 根据一个公开课Id返回公开课详情
     */
    @FormUrlEncoded
    @POST("/openMock/getOpenMockExamById")
    Observable<BaseModel<OpenMockExamBean>> getOpenMockExamById(@Field("openMockId") int openMockId, @Field("userId") int userId);

}
