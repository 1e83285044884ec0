/*
 * Single boolean callback saying whether the room is double-teacher.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherListener {
    void isDoubleTeacher(boolean isDoubleTeacher);
}
