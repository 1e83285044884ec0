/*
 * Receives a boolean saying whether RTMP mode is on.
 */
package com.bokecc.sskt.base.callback;

public interface OnRtmpSyncListener {
    void onRtmpSync(boolean isRtmp);
}
