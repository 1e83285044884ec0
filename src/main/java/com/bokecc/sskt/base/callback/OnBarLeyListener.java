/*
 * Room events, each with its own argument: kick-outs, update types, room context and queue
 * strings, setting switches, and hands raised or lowered.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.UserSettingResult;

public interface OnBarLeyListener {
    void onAllowKickOut();

    void onUpdate(int type);

    void onRoomContext(String roomContext);

    void onKickOut(String userId);

    void onQueueMai(String queue);

    void switchSetting(UserSettingResult settingResult);

    void onHandup(String userId, boolean isHandup);
}
