/*
 * Receives the id and name of the user whose publishing failed.
 */
package com.bokecc.sskt.base.callback;

public interface OnRecivePublishError {
    void onError(String userId, String userName);
}
