/*
 * Single callback, with no arguments, for the server disconnecting.
 */
package com.bokecc.sskt.base.callback;

public interface OnAtlasServerListener {
    void onAtlasServerDisconnected();
}
