/*
 * Declares Retrofit endpoints that each return an RxJava Observable of the BaseModel envelope, so
 * a subscriber such as a BaseObserver gets resInfo only when the state is 0. Every method except
 * getSystemTime is a form-encoded POST whose @Field names become the form keys.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.AddressMarkEntity;
import com.evdanix.tool_core.entity.AudioUrlInfoEntity;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.RestApi;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The back-end requests that ReuseCoreApi makes, on the paths RestApi names.
 */
public interface RestCoreApi {

    @FormUrlEncoded
    @POST(RestApi.GET_SKU_INFO_BY_SKUID)
    Observable<BaseModel<SingleSkuInfoEntity>> getSkuInfoBySkuId(@Field("skuId") int skuId);

    /**
     * Both getBanners overloads post to the same path; this one also sends assistantInfo, and
     * Retrofit leaves a null assistantInfo out of the form.
     */
    @FormUrlEncoded
    @POST(RestApi.GET_BANNERS)
    Observable<BaseModel<List<BannerEntity>>> getBanners(@Field("appType") int type, @Field("skuId") int skuId,
            @Field("position") int position, @Field("assistantInfo") String assistantInfo, @Field("terminal") int terminal);

    @FormUrlEncoded
    @POST(RestApi.GET_BANNERS)
    Observable<BaseModel<List<BannerEntity>>> getBanners(@Field("appType") int type, @Field("skuId") int skuId,
            @Field("position") int position, @Field("terminal") int terminal);

    @POST(RestApi.GETSYSTMTIME)
    Observable<BaseModel<TimestampEntity>> getSystemTime();

    @FormUrlEncoded
    @POST(RestApi.GET_ADDRESS_MARK)
    Observable<BaseModel<AddressMarkEntity>> getAddressMark(@Field("strategyId") int strategyId, @Field("skuId") int skuId);

    /**
     * The payload arrives as a raw String rather than an entity type.
     */
    @FormUrlEncoded
    @POST(RestApi.TEMPLATE_CONTENT)
    Observable<BaseModel<String>> templateContent(@Field("id") String id);

    @FormUrlEncoded
    @POST(RestApi.COMPLETE_TASKS)
    Observable<BaseModel<Object>> completeTasks(@Field("uid") long userId, @Field("taskId") int taskId);

    /**
     * Same path as the two-argument completeTasks, with changeId added as a third form field.
     */
    @FormUrlEncoded
    @POST(RestApi.COMPLETE_TASKS)
    Observable<BaseModel<Object>> completeTasks(@Field("uid") long userId, @Field("taskId") int taskId, @Field("changeId") int changeId);

    /**
     * The path is a literal resolved against the Retrofit base URL, not a RestApi constant.
     */
    @FormUrlEncoded
    @POST("common/getAudioUrl")
    Observable<BaseModel<AudioUrlInfoEntity>> getAudioUrl(@Field("skuId") int skuId, @Field("appType") int appType);

    /**
     * The courseId parameter goes out under the form key id.
     */
    @FormUrlEncoded
    @POST(RestApi.GET_LIVING_DATE_BY_ID)
    Observable<BaseModel<OpenClassesEntity>> getLivingDateById(@Field("id") long courseId);
}
