/*
 * Implemented by a host Context or parent fragment to add CRM attributes before click dispatch.
 */
package com.example.ad_banner

import com.example.ad_banner.state.AdBannerState

/**
 * crm参数填充接口,实现次接口的类可以填充各种crm属性
 */

interface ICrmParamsSetter{
    fun setCrmParams(adBannerState: AdBannerState)
}
