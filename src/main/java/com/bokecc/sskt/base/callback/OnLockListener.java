/*
 * Lock state change for one user, given as an id and a boolean.
 */
package com.bokecc.sskt.base.callback;

public interface OnLockListener {
    void onLock(String userId, boolean isLock);
}
