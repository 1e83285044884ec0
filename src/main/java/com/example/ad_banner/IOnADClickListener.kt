/*
 * Handles ad clicks; returning true stops the click from reaching later listeners.
 */
package com.example.ad_banner

import com.example.ad_banner.state.AdBannerState

/**
 * 广告banner点击监听
 */

interface IOnADClickListener {
    fun handleAdClick(adBannerState: AdBannerState): Boolean
}
