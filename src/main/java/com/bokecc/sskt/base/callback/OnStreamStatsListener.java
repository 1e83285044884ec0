/*
 * Receives stream statistics as a CCPublicStream object.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCPublicStream;

public interface OnStreamStatsListener {
    void OnStreamStats(CCPublicStream stream);
}
