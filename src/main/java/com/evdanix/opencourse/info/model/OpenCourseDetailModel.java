/*
 * Implements the model side: for each call it builds a Retrofit service, applies the shared
 * scheduler transform and subscribes with a BaseObserver. Each request's outcome is forwarded to
 * the caller's callback. The unwrapped payload goes to onSuccess, while both the BaseModel-based
 * onException and a Throwable in onError map to onError(0, false). No state is kept between calls.
 */
package com.evdanix.opencourse.info.model;

import com.evdanix.common.UserFacade;
import com.evdanix.opencourse.info.contract.LiveCourseService;
import com.evdanix.opencourse.info.contract.OpenCourseContract;
import com.evdanix.tool_core.callback.OpenClassesCallback;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * <pre>
 *     desc   : 公开课数据仓库
 * </pre>
 */
public class OpenCourseDetailModel implements OpenCourseContract.OpenCourseModel {


  @Override
  public void getOpenCourseInfoByNet(long liveId, long userId, final OpenClassesCallback listener) {
    // Nothing is returned. The result arrives later through the listener, and a null listener is
    // tolerated and simply gets nothing.
    ServiceGenerator.getService(LiveCourseService.class).getOpenCourseInfo(liveId, userId)
        .compose(RxSchedulers.compose())
        .subscribe(new BaseObserver<OpenCourseInfoEntity>() {
          @Override
          protected void onSuccess(OpenCourseInfoEntity openCourseInfoEntity) {
            if (listener != null) {
              // The code argument is always 0 and isCache is always false, as no cache is
              // consulted in this class.
              listener.onSuccess(openCourseInfoEntity, 0, false);
            }
          }

          @Override
          protected void onException(BaseModel baseModel) {
            // super runs first, so BaseObserver's own handling still happens before the caller is
            // told.
            super.onException(baseModel);
            if (listener != null) {
              listener.onError( 0, false);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            if (listener != null) {
              listener.onError(0, false);
            }
          }
        });
  }

  @Override
  public void changeOpenClassNum(long classId, int type, final OpenClassesCallback callBack) {
    // The user id is read from UserFacade at call time rather than taken from the caller, so it
    // reflects whoever is signed in when the request starts.
    ServiceGenerator.getService(LiveCourseService.class).changeSubscribeNum(classId,
        type, UserFacade.getUserId())
        .compose(RxSchedulers.compose())
        .subscribe(new BaseObserver<String>() {
          @Override
          protected void onSuccess(String num) {
            if (callBack != null) {
              // The raw String is passed through unparsed; turning it into a number is left to the
              // callback.
              callBack.onSuccess(num, 0, false);
            }
          }

          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            if (callBack != null) {
              callBack.onError(0, false);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            if (callBack != null) {
              callBack.onError(0, false);
            }
          }
        });
  }

}
