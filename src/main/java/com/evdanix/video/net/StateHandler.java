/*
 * Routes each message by the "state" int in its Bundle: zero goes to onState, anything else to
 * onError, and subclasses override these empty callbacks.
 */
package com.evdanix.video.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 状态码处理Handler
 *
 */
public class StateHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // A Bundle without "state" reads as 0 and so goes to onState.
        if (data.getInt("state") == 0) {
            onState(msg.what,data);
        }else{
            String stateInfo = data.getString("stateInfo");
            if(TextUtils.isEmpty(stateInfo)){
                onError("失败");
            }else{
                onError(stateInfo);
            }
        }
    }

    public void onState(int what,Bundle b){}
    public void onError(String msg){}
}
