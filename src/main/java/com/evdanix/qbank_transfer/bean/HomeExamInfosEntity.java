package com.evdanix.qbank_transfer.bean;

/**
 * An exam date for the home countdown: type 1 gives the expected month in ext, otherwise ext holds the days left.
 */
public class HomeExamInfosEntity {
    private int type;
    private String ext;
    private boolean isNextYear;
    private String cityName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isNextYear() {
        return isNextYear;
    }

    public void setNextYear(boolean isNextYear) {
        this.isNextYear = isNextYear;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
