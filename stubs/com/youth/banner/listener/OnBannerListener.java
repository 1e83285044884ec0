package com.youth.banner.listener;

/**
 * Stand-in for the youth banner library's 1.4 OnBannerListener: a tap on the page at a position.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
