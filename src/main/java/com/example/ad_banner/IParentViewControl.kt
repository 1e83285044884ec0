package com.example.ad_banner

/**
 * 父控件控制广告控件的显示与隐藏
 */
interface IParentViewControl {

    /**
     * 展示广告控件
     */
    fun showBanner()

    /**
     * 影藏广告控件
     */
    fun hideBanner()
}
