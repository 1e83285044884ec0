/*
 * Document permissions per user: auth granted or revoked, and teacher status.
 */
package com.bokecc.sskt.base.callback;

public interface OnOperationDocListener {
    void onAuth(String userId, boolean isAuth);

    void onSetTeacherStatus(String userId, boolean isTeacher);
}
