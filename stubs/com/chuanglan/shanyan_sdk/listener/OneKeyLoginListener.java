// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the members the app calls.
package com.chuanglan.shanyan_sdk.listener;

/** Hands back the one-key login result (code 1000 with the token, 1011 when the user cancels). */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
