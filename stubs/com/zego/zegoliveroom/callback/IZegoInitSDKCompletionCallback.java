/* Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: only what the app calls. */
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
