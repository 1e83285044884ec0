package com.evdanix.privacyguide

/**
 * 引导主页接口
 * */
public interface PrivacyGuideHost {

    /**
     * 展示主页内容
     *
     * 用户可自行根据业务需求，实现里面的内容
     */
    public fun showGuide()
}
