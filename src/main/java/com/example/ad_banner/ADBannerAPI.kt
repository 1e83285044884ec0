package com.example.ad_banner

/**
 * 广告Banner组件对外API入口，做统一管理
 */

class ADBannerAPI private constructor() {
    /**
     * The last fallback in the click chain, after the parent fragment and the Context. Only this
     * class can assign it.
     */
    var clickListener: IOnADClickListener? = null
        private set

    companion object {
        // create once
        val Instance: ADBannerAPI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ADBannerAPI() }

        /**
         * 通过对外提供的实例，方便业务侧可以单独使用广告Fragment
         * @param position banner对应的位置
         * @param order 排序
         * @param bannerWidth banner宽度
         * @param bannerHeight banner高度
         * @param placeholder 占位图资源
         *
         * @return [ADBannerFragment]
         */
        fun createBannerFragment(
            position: Int,
            order: Int,
            bannerWidth: Int,
            bannerHeight: Int,
            placeholder: Int
        ) : ADBannerFragment {
            return ADBannerFragment.newInstance(position, order, bannerWidth, bannerHeight, placeholder)
        }
    }
}
