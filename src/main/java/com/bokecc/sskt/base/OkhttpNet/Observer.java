package com.bokecc.sskt.base.OkhttpNet;

/**
 * 观察者
 */

public interface Observer {

    /**
     * 执行update操作
     */
    void update();
}
