// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the members the app calls.
package com.chuanglan.shanyan_sdk.listener;

/** Tells whether the auth page came up (code 1000). */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
