/*
 * Receives a SendReward describing one cup that was sent.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendCupListener {
    void onSendCup(SendReward reward);
}
