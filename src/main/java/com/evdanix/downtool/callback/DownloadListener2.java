package com.evdanix.downtool.callback;

/**
 * 标记接口
 */
public interface DownloadListener2 {

}
