/*
 * Retrofit declarations for the recite endpoints. Every call is a POST with a fixed JSON
 * Content-Type header, a serialNum query parameter, and a HashMap body that Retrofit's configured
 * converter serializes. Each returns an Observable of OldQbankBaseModle wrapping the endpoint's
 * value type, and the request runs only when that Observable is subscribed. The list and lemma
 * lookups come in collect and remember pairs, and the two update calls return an EmptyVo payload.
 */
package com.evdanix.qbank.network;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.OldQbankBaseModle;
import com.evdanix.qbank.bean.recite.AiCollectListVo;
import com.evdanix.qbank.bean.recite.AiExampointListVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Describe: 记背接口
 */
public interface ReciteApi {
    @Headers({"Content-Type: application/json"})
    @POST("app/lemma/getAiExampointList")
    Observable<OldQbankBaseModle<AiExampointListVo>> getAiExampointList(@Query("serialNum") String serialNum, @Body HashMap<String, Object> map);

    @Headers({"Content-Type: application/json"})
    @POST("app/lemma/getAiExampointListByAppCollect")
    Observable<OldQbankBaseModle<AiCollectListVo>> getAiExampointListByAppCollect(@Query("serialNum") String serialNum, @Body HashMap<String, Object> map);


    @Headers({"Content-Type: application/json"})
    @POST("app/lemma/getAiExampointListByAppRember")
    Observable<OldQbankBaseModle<AiCollectListVo>> getAiExampointListByAppRember(@Query("serialNum") String serialNum, @Body HashMap<String, Object> map);

    @Headers({"Content-Type: application/json"})
    @POST("app/lemma/updateLemmaByCollect")
    Observable<OldQbankBaseModle<EmptyVo>> updateLemmaByCollect(@Query("serialNum") String serialNum, @Body HashMap<String, Object> map);

    @Headers({"Content-Type: application/json"})
    @POST("app/lemma/getLammaByAppCollect")
    Observable<OldQbankBaseModle<ReciteCollectASVo>> getLammaByAppCollect(@Query("serialNum") String serialNum, @Body HashMap<String, Object> map);


    /**
     * Unlike the others, this path starts with a slash, so Retrofit resolves it from the host root
     * and drops any path segment of the base URL.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/app/lemma/getLammaByAppRember")
    Observable<OldQbankBaseModle<ReciteCollectASVo>> getLammaByAppRember(@Query("serialNum") String serialNum, @Body HashMap<String, Object> map);

    @Headers({"Content-Type: application/json"})
    @POST("app/lemma/updateLemmaByRember")
    Observable<OldQbankBaseModle<EmptyVo>> updateLemmaByRember(@Query("serialNum") String serialNum, @Body HashMap<String, Object> map);
}
