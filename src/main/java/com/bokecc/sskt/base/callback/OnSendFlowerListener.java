/*
 * Receives a SendReward describing one flower that was sent.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendFlowerListener {
    void onSendFlower(SendReward reward);
}
