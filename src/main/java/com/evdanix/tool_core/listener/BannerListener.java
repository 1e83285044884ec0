package com.evdanix.tool_core.listener;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

/** Hears how a banner request for a sku ended. */
public interface BannerListener {
    void onBannerLoaded(int skuId, List<BannerEntity> banners);

    void onNoBanner(int skuId);

    void onBannerError(int skuId);
}
