/*
 * Shows the library chat as a full screen with fixed colors and reports "econsult" and "oconsult"
 * events through XnTongjiCall.consultation. initViews shows the library top bar and hides the
 * panel bar, then sets the visibility of the over image and finish text from "xnsetting" booleans.
 * It also places the chat area between the top bar and R.id.oo once, with no keyboard-driven
 * margins. Exit goes through exitChat from the finish layout, the over image or the back key.
 * There it always reports and finishes, with no keyboard check and no five-second wait. The
 * sending flag lets only the first qualifying send touch report "econsult".
 */
package com.evdanix.xn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

import com.evdanix.xntongji.XnTongjiCall;

public class XNFullActivity extends ChatActivity implements View.OnClickListener {

    private InputMethodLayout inputLayout;
    /**
     * Set by the first qualifying send touch and cleared in exitChat, so at most one "econsult" is
     * reported per open screen.
     */
    private boolean sending;
    private ChatSessionData chatSession = null;

    private Button sendButton;
    private SharedPreferences settings;
    private TextView finishText;
    private ImageView finishImage, overImage;
    private ListView chatList;

    private RelativeLayout chattopbar, finishLayout, topBar, topLayout;
    private TextView usernameText;
    private long startTime;
    private int screenHeight;
    private int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // commit writes synchronously, so "econsult" is false in the XnTongJi store before the
        // views are built.
        getBaseContext().getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).edit().putBoolean("econsult", false).commit();
        chatSession = XNSDKUICore.getInstance().getCurrentChatSessionData();
        initViews();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String action = mIntent.getAction();
            // The local ".xnopen" broadcast is sent only when the launch action is this package
            // name plus ".xpush.service".
            if (!TextUtils.isEmpty(action) && action.equals(getBaseContext().getPackageName() + ".xpush.service")) {
                Log.e("XnReceiver", "打开小能页面");
                Intent xnOpenIntent = new Intent();
                xnOpenIntent.setAction(getBaseContext().getPackageName() + ".xnopen");
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(xnOpenIntent);
            }
        }
    }

    public void initViews() {
        screenHeight = DeviceUtils.getScreenHeight(this);
        statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        inputLayout = (InputMethodLayout) findViewById(R.id.root_layout);//根布局
        chattopbar = (RelativeLayout) findViewById(R.id.sdk_chattop);//顶部title
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        chatList = (ListView) findViewById(R.id.chatListView);//聊天内容list
        usernameText = (TextView) findViewById(R.id.tv_chat_username);//用户名称
        finishImage = (ImageView) findViewById(R.id.sdk_chat_finsh);//结束聊天的图片
        overImage = (ImageView) findViewById(R.id.over_chat);//结束聊天的图片
        sendButton = (Button) findViewById(R.id.btn_send);//发送键
        finishText = (TextView) findViewById(R.id.sdk_chat_finsh_txt);//结束聊天按钮文字
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);//结束聊天父布局
        // The library bar sdk_chattop is shown and top_bar hidden; topLayout is later anchored
        // below sdk_chattop.
        chattopbar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        //从xml中获取设置
        settings = this.getSharedPreferences("xnsetting", 0);//聊天样式配置文件
        // 设置bar控件
        chattopbar.setBackgroundColor(getResources().getColor(R.color.barlayoutcolor));
        // These optional views are null-checked, so a layout without them still builds; sendButton
        // and the bars are used without a check.
        if (usernameText != null) {
            usernameText.setTextColor(getResources().getColor(R.color.bartitlecolor));
        }
        if (finishImage != null) {
            finishImage.setImageResource(R.mipmap.xn_topreturn);
        }
        if (overImage != null) {
            overImage.setImageResource(R.mipmap.over);
            // over 图标
            if (settings.getBoolean("baroverimgvisible", false)) {
                overImage.setVisibility(View.VISIBLE);
                overImage.setOnClickListener(this);
            } else {
                overImage.setVisibility(View.INVISIBLE);
            }
        }
        if (finishText != null)//结束聊天按钮
        {
            finishText.setTextColor(getResources().getColor(R.color.bartitlecolor));
            // "bbtvisible" defaults to false, and GONE then removes the finish text's space
            // entirely.
            if (settings.getBoolean("bbtvisible", false)) {
                finishText.setVisibility(View.VISIBLE);
            } else {
                finishText.setVisibility(View.GONE);
            }
        }
        if (finishLayout != null)//顶部结束按钮
        {
            // The finish layout always exits, whatever the visibility flags above say.
            finishLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitChat();
                }
            });
        }

        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Reports only while a session exists, is neither offline nor queuing, and no
                    // send has been reported yet. Returning false lets the button still handle the
                    // tap.
                    if (chatSession != null && !chatSession._ui_offline && !chatSession._isQueuing && !sending) {
                        sending = true;
                        String source = settings.getString("source", "");
                        Log.e("XNReceiver", "source:" + source);
                        XnTongjiCall.consultation(XNFullActivity.this.getBaseContext(), PrefUtils.getSettingInt(XNFullActivity.this.getBaseContext(), "skuId", 1), PrefUtils.getSettingString(XNFullActivity.this.getBaseContext(), "scene", ""), PrefUtils.getSettingString(XNFullActivity.this.getBaseContext(), "position", ""), "econsult", PrefUtils.getSettingString(getBaseContext(), "time", ""), PrefUtils.getSettingString(getBaseContext(), "userId", "-1"), PrefUtils.getSettingString(getBaseContext(), "mobile", "-1"), PrefUtils.getSettingString(getBaseContext(), "wx", "-1"), PrefUtils.getSettingInt(XNFullActivity.this.getBaseContext(), "xnType", 1));
                    }
                }
                return false;
            }
        });

        // The params are applied once with zero margins through layoutChatTop. Nothing in this
        // screen changes them afterwards.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);  //定义布局
        params.addRule(RelativeLayout.ABOVE, R.id.oo);
        params.addRule(RelativeLayout.BELOW, R.id.sdk_chattop);
        layoutChatTop(params);

        // 全屏模式
        inputLayout.setBackgroundColor(0xfff3f3f7);
        // Background colors are fixed here; unlike the panel screen, no "bgurl" is read.
        chatList.setBackgroundColor(0xfff0f0f0);

        // 关闭长按复制弹窗
        chatList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the library's copy popup never opens.
                return true;
            }
        });
    }

    // 显示聊天UI
    private void layoutChatTop(final RelativeLayout.LayoutParams params) {
        // Zero margins fill the space between the two anchors, and then the list scrolls to its
        // last row.
        params.setMargins(0, 0, 0, 0);
        topLayout.setLayoutParams(params);
        scrollToBottom();
    }

    /**
     * 滚动ListView到底部
     */
    private void scrollToBottom() {

        try {
            int count = chatList.getCount();
            // With zero items nothing is selected; any exception is logged and not rethrown.
            if (count > 0)
                chatList.setSelection(count - 1);
        } catch (Exception e) {
            Log.e(XNFullActivity.class.getName(), "e:" + e);
        }
    }

    //结束聊天
    private void exitChat() {
        //隐藏键盘
        DeviceUtils.hideKeyboard(this);
        // Every call hides the keyboard, clears sending, reports "oconsult" with the shared
        // settings keys and finishes, with no transition animation.
        sending = false;
        //统计结束
        XnTongjiCall.consultation(getBaseContext(), PrefUtils.getSettingInt(getBaseContext(), "skuId", 1), PrefUtils.getSettingString(getBaseContext(), "scene", ""), PrefUtils.getSettingString(getBaseContext(), "position", ""), "oconsult", PrefUtils.getSettingString(getBaseContext(), "time", ""), PrefUtils.getSettingString(getBaseContext(), "userId", "-1"), PrefUtils.getSettingString(getBaseContext(), "mobile", "-1"), PrefUtils.getSettingString(getBaseContext(), "wx", "-1"), PrefUtils.getSettingInt(getBaseContext(), "xnType", 1));
        //退出界面
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and always exits through exitChat.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only over_chat has this activity as its listener, and only when "baroverimgvisible" was
        // true at setup.
        if (v.getId() == R.id.over_chat) {
            exitChat();
        }
    }
}
