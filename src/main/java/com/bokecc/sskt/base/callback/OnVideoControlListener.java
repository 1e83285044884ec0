/*
 * Receives a user id and a control type string.
 */
package com.bokecc.sskt.base.callback;

public interface OnVideoControlListener {
    void OnVideoControl(String userId, String type);
}
