/*
 * Receives a CCCustomBean carrying a user's id and custom value.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCCustomBean;

public interface CustomCallback {
    void customStatusUpdated(CCCustomBean customBean);
}
