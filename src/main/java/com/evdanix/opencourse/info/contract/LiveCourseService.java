/*
 * Declares the two form-encoded POST calls for live-course data. Each returns an Observable of a
 * BaseModel wrapper, which the model layer subscribes to.
 */
package com.evdanix.opencourse.info.contract;

import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <pre>
 *     desc   : 公开课retrofit接口
 * </pre>
 */
public interface LiveCourseService {

  /**
   * Posts the course id, the type and the user id. The reply payload is a String that the
   * presenter parses as the new count.
   */
  @FormUrlEncoded
  @POST("live/getSubscribeNum")
  Observable<BaseModel<String>> changeSubscribeNum(@Field("liveCourseId") long liveCourseId, @Field("type") int type, @Field("userId") long userId);

  @FormUrlEncoded
  @POST("live/getOpenInfo")
  Observable<BaseModel<OpenCourseInfoEntity>> getOpenCourseInfo(@Field("liveId") long liveId, @Field("userId") long userId);

}
