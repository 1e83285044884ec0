/*
 * Stream added and removed events, each carrying a CCStream, plus a server disconnect.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCStream;

public interface OnBarLeyClientObserver {
    void onStreamAdded(CCStream stream);

    void onStreamRemoved(CCStream stream);

    void onServerDisconnected();
}
