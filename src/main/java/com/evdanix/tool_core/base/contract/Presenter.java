package com.evdanix.tool_core.base.contract;

/**
 * - 演示者接口
 */
public interface Presenter {
    /* 释放资源 */
    void release();
}
