/*
 * Brainstorm start with its BrainStom object, and stop with only its id.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.BrainStom;

public interface OnBrainStomListener {
    void onStart(BrainStom brainStom);

    void onStop(String brainStomId);
}
