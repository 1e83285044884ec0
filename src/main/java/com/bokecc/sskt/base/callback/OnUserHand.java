/*
 * Receives the CCUser whose hand state changed.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;

public interface OnUserHand {
    void UserHand(CCUser user);
}
