/*
 * Mediates between the course detail view and OpenCourseDetailModel: it shows loading state,
 * starts model requests and turns their callbacks into view updates. The presenter itself is the
 * callback for the info load. Each subscribe request gets its own anonymous callback, which also
 * updates the passed entity in place. Every view call is guarded by a null check on the view
 * reference.
 */
package com.evdanix.opencourse.info.presenter;

import com.evdanix.common.UserFacade;
import com.evdanix.opencourse.info.contract.OpenCourseContract;
import com.evdanix.opencourse.info.model.OpenClassesEntity;
import com.evdanix.opencourse.info.model.OpenCourseDetailModel;
import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.callback.OpenClassesCallback;
import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

/**
 * <pre>
 *     desc   : 公开课详情页面Presenter
 * </pre>
 */
public class OpenCoursePresenter implements OpenClassesCallback {

  private OpenCourseContract.OpenCourseView view;
  private OpenCourseContract.OpenCourseModel model;

  public OpenCoursePresenter(OpenCourseContract.OpenCourseView view) {
    this.view = view;
    this.model = new OpenCourseDetailModel();
  }

  /**
   * 加载公开课数据
   *
   * @param liveId 公开课id
   */
  public void loadOpenCourseInfo(long liveId) {
    if (view != null) {
      view.showLoading();
    }
    // The result comes back through this presenter's own onSuccess and onError below.
    model.getOpenCourseInfoByNet(liveId, UserFacade.getUserId(), this);
  }

  /**
   * 预约/取消预约
   *
   * @param openClass 公开课数据
   * @param type      0、预约，其它、取消预约
   */
  public void subscribeOpenClass(OpenClassesEntity openClass, final int type) {
    if (view != null) {
      view.showSubscribing();
    }
    model.changeOpenClassNum(openClass.getId(), type, new OpenClassesCallback<String>() {

      // Computed once per request from type, so the failure and success toasts name the same
      // action.
      String action = type == 0 ? "预约" : "取消预约";

      @Override
      public void onFailure(int httpErrCode, boolean isCache) {
        if(view != null){
          view.hideSubscribing();
          ToastUtils.showMessage( action+"失败");
        }
      }

      @Override
      public void onError(int error, boolean isCache) {
        if(view != null){
          view.hideSubscribing();
          ToastUtils.showMessage( action+"失败");
        }
      }

      @Override
      public void onSuccess(String data, int httpErrCode, boolean isCache) {
        if(view != null){
          view.hideSubscribing();
          int newNum;
          int newState;
          //接口返回的人数无法解析时使用的默认值
          if (openClass.getSubscribeNum() + type == 0) {
            newNum = 1;
          } else {
            newNum = -1;
          }
          try {
            // If parsing throws, the exception is logged and the fallback above stays in effect.
            newNum = Integer.valueOf(data);
          }catch (Exception e){
            Log.e("LG","公开课预约接口返回的预约人数类型转换异常"+data);
          }
          //修改预约数据
          openClass.setSubscribeNum(newNum);
          // type 0 (subscribe) sets state 1; any other type sets state 0.
          newState = type == 0 ? 1 : 0;
          openClass.setState(newState);
          //更新页面显示
          view.onSubscribeNumChanged(newNum,0);
          ToastUtils.showMessage(action + "成功");
        }
      }
    });
  }

  @Override
  public void onFailure(int httpErrCode, boolean isCache) {
    if(view != null){
      view.onRequestFailed();
    }
  }

  @Override
  public void onError(int error, boolean isCache) {
    if(view != null){
      view.onRequestFailed();
    }
  }

  @Override
  public void onSuccess(Object data, int httpErrCode, boolean isCache) {
    if(view != null){
      // The cast relies on the info request being the one that reports here; subscribe requests
      // use their own callback.
      view.onInfoLoaded((OpenCourseInfoEntity) data);
    }
  }
}
