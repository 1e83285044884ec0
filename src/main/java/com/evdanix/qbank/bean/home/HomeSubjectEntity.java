/*
 * Serializable, so a subject can travel whole in an Intent or Bundle. QbankSubjectListAdapter
 * shows only subName for it and does not read cityName.
 */
package com.evdanix.qbank.bean.home;

/**
 * A subject of the current course, for the subject picker.
 */
public class HomeSubjectEntity implements java.io.Serializable {
    private long id;
    private String subName;
    private String cityName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
