/*
 * Keeps the display state for one banner: two private text fields that start empty, and a type
 * code copied from the AdBanner at construction.
 */
package com.example.ad_banner.state

import com.example.ad_banner.AdBanner

/**
 * 保存一个banner展示所需的状态数据。
 */
class AdBannerState(val adBanner: AdBanner) {
    private val className:String = javaClass.simpleName
    private var primaryText:String = ""
    private var secondaryText:String = ""
    private var bannerCode:Int = adBanner.type
    companion object{
    }
}
