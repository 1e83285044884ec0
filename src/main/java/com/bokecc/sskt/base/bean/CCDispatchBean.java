/*
 * Holds a domain, an area code and an int abroad value, each set and read directly.
 */
package com.bokecc.sskt.base.bean;

public class CCDispatchBean {

    private String domain;
    private String areaCode;
    private int abroad;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    /**
     * abroad is an int rather than a boolean, and the setter takes any value.
     */
    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public int getAbroad() {
        return this.abroad;
    }
}
