// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the members the app calls.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/** Called when a view the app added to the auth page is tapped. */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
