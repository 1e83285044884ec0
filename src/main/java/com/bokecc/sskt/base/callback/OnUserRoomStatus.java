/*
 * Two events, user joined and user exited, each with a CCUserRoomStatus.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUserRoomStatus;

public interface OnUserRoomStatus {
    void OnJoinRoomUser(CCUserRoomStatus status);

    void OnExitRoomUser(CCUserRoomStatus status);
}
