/*
 * Wraps a single raw JSON string, set and read with no parsing.
 */
package com.bokecc.sskt.base.bean;

public class CCCityBean {
    private String baseJson;

    public String getBaseJson() {
        return baseJson;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }
}
