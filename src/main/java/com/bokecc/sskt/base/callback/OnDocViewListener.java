/*
 * Document view events: an image URL, a web URL, or draw data.
 */
package com.bokecc.sskt.base.callback;

public interface OnDocViewListener {
    void onImageView(String url);

    void onWebView(String url);

    void onDrawData(String data);
}
