/*
 * Receives a voice volume reading as a double.
 */
package com.bokecc.sskt.base.callback;

public interface OnGetVoiceVolumeListener {
    void setVoiceVolume(double volume);
}
