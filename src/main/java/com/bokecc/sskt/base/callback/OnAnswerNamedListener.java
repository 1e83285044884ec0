/*
 * Receives the answering user's id together with a list of user ids.
 */
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;

public interface OnAnswerNamedListener {
    void onAnswered(String userId, ArrayList<String> userIds);
}
