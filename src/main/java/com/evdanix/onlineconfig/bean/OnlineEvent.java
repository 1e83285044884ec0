/*
 * Immutable event carrying one flag, which is set at construction and can only be read afterwards.
 */
package com.evdanix.onlineconfig.bean;

/**
 * 更新提示关闭的事件；isInternal 为 true 时来自内部测试版的说明页
 */
public class OnlineEvent {
    private boolean isInternal;

    public OnlineEvent(boolean isInternal) {
        this.isInternal = isInternal;
    }

    public boolean isInternal() {
        return isInternal;
    }
}
