/*
 * Receives the talker's audio status as a bare integer code.
 */
package com.bokecc.sskt.base.callback;

public interface OnTalkerAudioStatusListener {
    void OnTalkerAudioStatus(int status);
}
