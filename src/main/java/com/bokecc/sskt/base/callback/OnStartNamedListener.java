/*
 * Receives whether naming is allowed, plus a list of user ids.
 */
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;

public interface OnStartNamedListener {
    void onStartNamedResult(boolean isAllowNamed, ArrayList<String> userIds);
}
