/*
 * One string key-value pair with getters only; both values stay null unless set reflectively,
 * since there are no setters.
 */
package com.evdanix.onlineconfig.bean;

/**
 * 一个在线参数
 */
public class ParamListBean {
    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}
