/*
 * Event with no arguments for a double-teacher speak-down.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherSpeakDown {
    void doubleTeacherSpeakDown();
}
