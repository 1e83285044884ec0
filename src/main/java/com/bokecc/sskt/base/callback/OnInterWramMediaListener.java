/*
 * Receives one media string through onInterWram.
 */
package com.bokecc.sskt.base.callback;

public interface OnInterWramMediaListener {
    void onInterWram(String media);
}
