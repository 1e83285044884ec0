// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the members the app calls.
package com.chuanglan.shanyan_sdk.listener;

/** Reports taps on the auth page's own views (type 2 the login button, 3 the privacy checkbox). */
public interface ActionListener {
    void ActionListn(int type, int code, String message);
}
