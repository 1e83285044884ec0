/*
 * Home page banner item: it stores the advertising list passed to the constructor, without copying
 * it, and always reports COURSE_TYPE_BANNER (102).
 */
package com.evdanix.app.duiacommon.bean;

import java.util.List;

/**
 * 首页banner，实体类
 */

public class CourseBannerBean extends BaseCourseBean {

    List<AdvertisingVo> mAdvertisingVos;

    public CourseBannerBean(List<AdvertisingVo> advertisingVos) {
        mAdvertisingVos = advertisingVos;
    }

    public List<AdvertisingVo> getmAdvertisingVos() {
        return mAdvertisingVos;
    }

    @Override
    public int getMyCourseType() {
        return COURSE_TYPE_BANNER;
    }
}
