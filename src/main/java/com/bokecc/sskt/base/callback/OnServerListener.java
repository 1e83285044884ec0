/*
 * Connection lifecycle: connected, disconnected with a platform code, reconnecting, and
 * reconnected.
 */
package com.bokecc.sskt.base.callback;

public interface OnServerListener {
    void onConnect();

    void onDisconnect(int platform);

    void onReconnecting();

    void onReconnect();
}
