package com.example.ad_banner.widget.banner.listener;

/**
 * 轮播图点击监听，position 是图片在 setImages 列表里的下标
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
