/*
 * Two steps per banner item: createImageView builds the view, and displayImage puts one item into
 * it.
 */
package com.example.ad_banner.widget.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的图片加载器：创建图片控件，并把 setImages 里的一项显示到控件上
 */
public interface ImageLoader<T extends View> {
    T createImageView(Context context);

    void displayImage(Context context, Object path, T imageView);
}
