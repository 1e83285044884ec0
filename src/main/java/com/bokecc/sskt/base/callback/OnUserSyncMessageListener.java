/*
 * Receives a user sync message as a long time value.
 */
package com.bokecc.sskt.base.callback;

public interface OnUserSyncMessageListener {
    void OnUserSyncMessageReceived(long time);
}
