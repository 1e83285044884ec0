/*
 * Remote stream events, both carrying a SubscribeRemoteStream: one allowed for subscription, and
 * one removed.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

public interface OnNotifyStreamListener {
    void onStreamAllowSub(SubscribeRemoteStream stream);

    void onStreamRemoved(SubscribeRemoteStream stream);
}
