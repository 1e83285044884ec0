// Stand-in for the JVerification one-key login SDK (cn.jiguang.verifysdk): the members the app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/**
 * Told a tap on a view the app added to the auth page.
 */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
