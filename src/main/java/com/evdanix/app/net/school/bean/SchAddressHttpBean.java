/*
 * Holds a delivery address with getters only, so a field left unset reads as null. Each of the
 * province, city and district levels is kept as a code and a name.
 */
package com.evdanix.app.net.school.bean;

/**
 * The user's delivery address for prizes.
 */
public class SchAddressHttpBean {
    private String username;
    private String mobile;
    /**
     * The code and the name of a level are stored apart, and nothing here checks that they match
     * each other.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;
    /**
     * The street part of the address stands alone and is not built from the level names above.
     */
    private String detailAddress;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
