/*
 * Turns a banner image path into a Uri through ImageUrlHelper, and checks whether Fresco's main
 * disk cache already holds the encoded image for a given Uri.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.net.Uri;

public class ImageUtils {

    public static Uri toImageUri(Context context, String url) {
        return Uri.parse(ImageUrlHelper.getImageUrl(context, url, ""));
    }

    public static boolean isImageCached(Uri uri) {
        if (uri == null) {
            return false;
        }
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(uri);
        // The key is built the way Fresco builds encoded-cache keys for a plain request from this
        // Uri, so a hit means an image for this Uri is already on disk; a null Uri returns false
        // before any lookup.
        com.facebook.cache.common.CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            return true;
        }
        return false;

    }
}
