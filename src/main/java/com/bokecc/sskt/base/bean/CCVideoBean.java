package com.bokecc.sskt.base.bean;

/**
 * 视频数据类
 */

public class CCVideoBean {
}
