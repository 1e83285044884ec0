/*
 * Event with no arguments for the teacher going down.
 */
package com.bokecc.sskt.base.callback;

public interface OnTeacherDownListener {
    void onTeacherDown();
}
