package com.evdanix.app.duiacommon.bean;

/**
 * Implementers return 1, 2 or 3 from getType, as listed below.
 */
public interface DataTypeInterface {
    /**
     * 根据视频相关代码自定义的type
     * 1---试听类别
     * 2---课件类别
     * 3---视频类别
     */
    int getType();
}
