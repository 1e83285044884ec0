/*
 * Receives the id of the stream whose publishing failed.
 */
package com.bokecc.sskt.base.callback;

public interface OnPublishStreamErrListener {
    void publishStreamErr(String streamId);
}
