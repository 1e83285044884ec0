/*
 * Pairs a view interface with a model interface. The presenter drives the view with loading,
 * subscribing and result callbacks, and the model's async methods report back through
 * OpenClassesCallback.
 */
package com.evdanix.opencourse.info.contract;

import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.callback.OpenClassesCallback;

/**
 * <pre>
 *     desc   : 公开课详情MVP接口
 * </pre>
 */
public interface OpenCourseContract {

  interface OpenCourseView {

    //预约人数/预约状态改变时回调
    void onSubscribeNumChanged(int num,int state);

    //基本数据加载完毕
    void onInfoLoaded(OpenCourseInfoEntity courseInfoEntity);

    // 显示页面的loading动画 (presenter内已控制)
    void showLoading();

    // 显示预约按钮的loading动画
    void showSubscribing();

    // 隐藏预约按钮的loading动画
    void hideSubscribing();

    // 网络请求失败回调
    void onRequestFailed();

  }

  interface OpenCourseModel {

    void getOpenCourseInfoByNet(long liveId, long userId, OpenClassesCallback listener);

    /**
     * type selects subscribe or cancel. No user id is passed, because the implementation reads it
     * itself.
     */
    void changeOpenClassNum(long classId, int type, OpenClassesCallback callBack);

  }

}
