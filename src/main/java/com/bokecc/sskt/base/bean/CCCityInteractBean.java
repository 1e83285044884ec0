/*
 * Serializable holder of a location, an area code and a ping time as strings, so it can travel
 * inside a serialized CCCityListSet.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

public class CCCityInteractBean implements Serializable {
    private String dataLoc;
    private String dataAreaCode;
    private String pingTime;

    /**
     * The accessor names are all lower case, dropping the camel case of dataAreaCode and dataLoc.
     */
    public void setdataareacode(String dataareacode) {
        dataAreaCode = dataareacode;
    }

    public String getdataareacode() {
        return dataAreaCode;
    }

    public void setdataloc(String dataloc) {
        dataLoc = dataloc;
    }

    public String getdataloc() {
        return dataLoc;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

}
