/*
 * Receives one boolean for whether the teacher goes.
 */
package com.bokecc.sskt.base.callback;

public interface OnTeacherGoListener {
    void OnTeacherGo(boolean isGo);
}
