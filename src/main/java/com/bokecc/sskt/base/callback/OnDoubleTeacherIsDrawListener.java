/*
 * Two boolean events: drawing allowed, and set up as teacher.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherIsDrawListener {
    void DoubleTeacherIsDraw(boolean isDraw);

    void DoubleTeacherIsSetUpTeacher(boolean isSetUpTeacher);
}
