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
        Bundle b = msg.getData();
        // State 0 means success and passes msg.what and the bundle on. Any other state reports
        // "stateInfo", or "失败" when that is empty.
        if (b.getInt("state") == 0) {
            onState(msg.what,b);
        }else{
            String s = b.getString("stateInfo");
            if(TextUtils.isEmpty(s)){
                onError("失败");
            }else{
                onError(s);
            }
        }
    }

    /**
     * Both callbacks do nothing by default, and subclasses override the ones they need.
     */
    public void onState(int what,Bundle b){}
    public void onError(String msg){}
}
