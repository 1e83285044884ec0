package com.evdanix.tool_core.base.contract;

/**
 * - 可销毁接口
 */
public interface Destroyable {
    /**
     * 销毁时调用;
     */
    void onDestroy();
}
