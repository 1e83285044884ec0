/*
 * Stores banner settings in preferences and decides whether the current banner may be shown, which
 * for normal display requires its logo image to be cached already.
 */
package com.example.welcome_banner;

import android.content.Context;

public class WelcomeBannerHelper {

    /**
     * The environment saved here is read by ServerUrls only when BannerApi first builds its
     * clients, so changing it after that does not switch hosts for those cached clients.
     */
    public static void saveBannerSettings(Context context, String apiEnv, int skuId, int appType, boolean isSkuVip) {
        BannerPrefs.putString(context.getApplicationContext(), BannerPrefs.apiEnvKey, apiEnv);
        BannerPrefs.putInt(context.getApplicationContext(), BannerPrefs.appTypeKey, appType);
        saveBannerVisibility(context, isSkuVip);
        BannerPrefs.putInt(context.getApplicationContext(), BannerPrefs.skuIdKey, skuId);
    }

    public static void saveBannerVisibility(Context context, boolean isSkuVip) {
        BannerPrefs.putBoolean(context.getApplicationContext(), BannerPrefs.isSkuVipKey, isSkuVip);
    }

    public static boolean shouldShowBanner(Context context) {
        return isBannerReady(context, false);
    }

    /**
     * With forPreview true, any current banner counts as ready. Otherwise its logo has to be in
     * the image cache. For example, if findCurrentBanner returns a banner whose logo has not been
     * cached yet, the result is false and the banner is not shown.
     */
    public static boolean isBannerReady(Context context, boolean forPreview) {
        WelcomeBanner banner = BannerQuery.findCurrentBanner(context);
        if (null == banner) {
            return false;
        }
        if (forPreview) {
            return true;
        }
        if (ImageUtils.isImageCached(ImageUtils.toImageUri(context, banner.getLogoImg()))) {
            return true;
        }
        return false;
    }

}
