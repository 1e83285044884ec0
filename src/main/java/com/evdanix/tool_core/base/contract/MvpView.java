package com.evdanix.tool_core.base.contract;

/**
 * - 视图标记接口
 */
public interface MvpView {

}
