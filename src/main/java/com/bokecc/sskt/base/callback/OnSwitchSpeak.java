/*
 * Two events, with no arguments, for speaking switched on and switched off.
 */
package com.bokecc.sskt.base.callback;

public interface OnSwitchSpeak {
    void OnSwitchSpeakOn();

    void OnSwitchSpeakOff();
}
