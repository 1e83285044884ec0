package com.meiqia.meiqiasdk.imageloader;

/** Stand-in for the MeiQia chat SDK's MQImage: holds the image loader set by the app. */
public class MQImage {
    private static MQImageLoader imageLoader;

    public static void setImageLoader(MQImageLoader loader) {
        imageLoader = loader;
    }

    public static MQImageLoader getImageLoader() {
        return imageLoader;
    }
}
