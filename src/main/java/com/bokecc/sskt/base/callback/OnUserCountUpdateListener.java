/*
 * Receives two counts: class members and audience.
 */
package com.bokecc.sskt.base.callback;

public interface OnUserCountUpdateListener {
    void onUpdate(int classCount, int audienceCount);
}
