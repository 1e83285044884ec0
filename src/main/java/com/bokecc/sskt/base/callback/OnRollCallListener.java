/*
 * Vote events: a Vote at start, its id at stop, and a VoteResult.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;

public interface OnRollCallListener {
    void onStart(Vote vote);

    void onStop(String voteId);

    void onResult(VoteResult voteResult);
}
