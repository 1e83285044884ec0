/*
 * Two events: a Ballot when voting starts, and a BallotResult for the results.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;

public interface OnBallotListener {
    void onStart(Ballot ballot);

    void onResult(BallotResult ballotResult);
}
