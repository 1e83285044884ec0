/*
 * Receives the new media mode as a bare integer.
 */
package com.bokecc.sskt.base.callback;

public interface OnMediaModeUpdateListener {
    void onUpdate(int mediaMode);
}
