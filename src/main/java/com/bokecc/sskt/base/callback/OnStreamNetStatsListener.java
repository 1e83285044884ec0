/*
 * Receives a stream's network stats as a CCPublicNetInfo.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCPublicNetInfo;

public interface OnStreamNetStatsListener {
    void OnStreamNetStats(CCPublicNetInfo netInfo);
}
