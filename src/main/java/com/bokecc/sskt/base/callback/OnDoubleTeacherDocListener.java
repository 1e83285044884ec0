/*
 * Receives a document string in double-teacher mode.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherDocListener {
    void doubleTeacherToDoc(String doc);
}
