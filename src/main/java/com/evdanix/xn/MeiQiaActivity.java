/*
 * Extends the library conversation screen to report two events through XnTongjiCall.consultation.
 * The first, "econsult", is sent at most once per screen instance: on the first text send, camera
 * or photo result, or finished voice recording that happens while the controller has a current
 * agent. The second, "oconsult", is sent when the screen is destroyed. The consultStarted flag is
 * shared by every send path, and each report reads the same PrefUtils settings keys with defaults
 * such as skuId 1 and userId "-1".
 */
package com.evdanix.xn;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evdanix.xntongji.XnTongjiCall;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MeiQiaActivity extends MQConversationActivity {

    /**
     * Set by the first reported send, so sendConsultEvent reports nothing after that on this
     * instance.
     */
    private boolean consultStarted;
    ImageButton sendTextButton;


    /**
     * 根据布局文件获取控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendTextButton = (ImageButton) findViewById(R.id.send_text_btn);
        // Watches touch instead of click so the report fires on press. Returning false leaves the
        // press to the button's own handling, so the message is still sent.
        sendTextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sendConsultEvent();
                }
                return false;
            }
        });
    }

    private void sendConsultEvent() {
        // While no current agent exists the flag stays false, so a later send can still report
        // once an agent is assigned.
        if (!consultStarted && com.meiqia.meiqiasdk.util.MQConfig.getController(getBaseContext()).getCurrentAgent() != null) {
            consultStarted = true;
            Log.e("CustomizedMQConv", "MeiQiaActivity:imageButton");
            XnTongjiCall.consultation(getBaseContext(), PrefUtils.getSettingInt(getBaseContext(), "skuId", 1), PrefUtils.getSettingString(getBaseContext(), "scene", ""), PrefUtils.getSettingString(getBaseContext(), "position", ""), "econsult", PrefUtils.getSettingString(getBaseContext(), "time", ""), PrefUtils.getSettingString(getBaseContext(), "userId", "-1"), PrefUtils.getSettingString(getBaseContext(), "mobile", "-1"), PrefUtils.getSettingString(getBaseContext(), "wx", "-1"), PrefUtils.getSettingInt(getBaseContext(), "xnType", 1));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count. Request codes 0 and 1 are the ones this screen logs as
        // camera and photo; any other code reports nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Log.e("CustomizedMQConv", "MeiQiaActivity:REQUEST_CODE_CAMERA");
                sendConsultEvent();
            } else if (requestCode == 1) {
                Log.e("CustomizedMQConv", "MeiQiaActivity:REQUEST_CODE_PHOTO");
                sendConsultEvent();
            }
        }
    }

    /**
     * 结束录音事件
     */
    @Override
    public void onAudioRecorderFinish(int seconds, String filePath) {
        super.onAudioRecorderFinish(seconds, filePath);
        Log.e("CustomizedMQConv", "MeiQiaActivity:onAudioRecorderFinish");
        sendConsultEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared and "oconsult" is reported whether or not an "econsult" was ever
        // sent.
        consultStarted = false;
        //统计结束
        XnTongjiCall.consultation(getBaseContext(), PrefUtils.getSettingInt(getBaseContext(), "skuId", 1), PrefUtils.getSettingString(getBaseContext(), "scene", ""), PrefUtils.getSettingString(getBaseContext(), "position", ""), "oconsult", PrefUtils.getSettingString(getBaseContext(), "time", ""), PrefUtils.getSettingString(getBaseContext(), "userId", "-1"), PrefUtils.getSettingString(getBaseContext(), "mobile", "-1"), PrefUtils.getSettingString(getBaseContext(), "wx", "-1"), PrefUtils.getSettingInt(getBaseContext(), "xnType", 1));
    }

}
