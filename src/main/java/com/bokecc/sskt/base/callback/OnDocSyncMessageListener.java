/*
 * Receives a document sync message as one raw string.
 */
package com.bokecc.sskt.base.callback;

public interface OnDocSyncMessageListener {
    void OnDocSyncMessageReceived(String message);
}
