/*
 * Plain holder for a picture URL and a xiaoNeng string, with getters and setters; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.evdanix.puwmanager.newuserwelfare.bean;

import androidx.annotation.Keep;

@Keep
public class NewUserWelfare{

    private String picUrl;
    private String xiaoNeng;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getXiaoNeng() {
        return xiaoNeng;
    }

    public void setXiaoNeng(String xiaoNeng) {
        this.xiaoNeng = xiaoNeng;
    }
}
