/*
 * Receives the follow id as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnFollowUpdateListener {
    void onFollow(String followId);
}
