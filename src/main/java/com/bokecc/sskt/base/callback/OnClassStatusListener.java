/*
 * Two events, with no arguments, for class start and class stop.
 */
package com.bokecc.sskt.base.callback;

public interface OnClassStatusListener {
    void onStart();

    void onStop();
}
