/*
 * Wraps the library chat screen as a panel whose top margin changes with the keyboard, and reports
 * "econsult" and "oconsult" events through XnTongjiCall.consultation. The stored config string
 * "open_keybroad" ties the parts together. The keyboard listener sets it through
 * showKeyboardLayout and hideKeyboardLayout, and exitChat reads it to decide between closing the
 * keyboard and leaving. The sending flag lets only the first qualifying send touch report until
 * exitChat clears it. On launch from the package's ".xpush.service" action, a local ".xnopen"
 * broadcast is sent.
 */
package com.evdanix.xn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdanix.xntongji.XnTongjiCall;

public class XNActivity extends ChatActivity {

    /**
     * Fetched once in onCreate; the send touch checks its offline and queuing flags before
     * reporting.
     */
    private ChatSessionData chatSession = null;

    private InputMethodLayout inputLayout;
    private EditText messageInput;
    private Button sendButton;
    private SharedPreferences settings;
    private ListView chatList;
    private RelativeLayout topLayout;
    private RelativeLayout topBar;
    private FrameLayout leaveFrame;
    /**
     * Time of onCreate; exitChat measures the five-second wait from here.
     */
    private long startTime;
    private long lastClickTime;
    private int screenHeight;
    private int statusBarHeight;
    private boolean sending;
    /**
     * Collapsed top margin in pixels. It is set in hideKeyboardLayout and read again by that
     * method's posted runnable.
     */
    private int marginTop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        chatSession = XNSDKUICore.getInstance().getCurrentChatSessionData();
        // commit writes synchronously, so "econsult" is false in the XnTongJi store before any
        // view or listener is set up.
        getBaseContext().getSharedPreferences("XnTongJi", Context.MODE_PRIVATE).edit().putBoolean("econsult", false).commit();
        initViews();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String action = mIntent.getAction();
            // Only a launch whose action equals this package name plus ".xpush.service" triggers
            // the broadcast; a null or empty action is skipped.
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
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        leaveFrame = (FrameLayout) findViewById(R.id.leave_sf);
        chatList = (ListView) findViewById(R.id.chatListView);//聊天内容list
        messageInput = (EditText) findViewById(R.id.et_sendmessage);//输入框
        sendButton = (Button) findViewById(R.id.btn_send);//发送键
        DeviceUtils.hideKeyboard(this);
        // This one LayoutParams, anchored above R.id.oo, is shared by both keyboard handlers and
        // their posted runnables. Each call only changes its top margin and reapplies it to
        // topLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT); //定义布局
        params.addRule(RelativeLayout.ABOVE, R.id.oo);
        inputLayout = (InputMethodLayout) findViewById(R.id.root_layout);//根布局
        settings = this.getSharedPreferences("xnsetting", 0);
        String bgurl = settings.getString("bgurl", "");
        // With no "bgurl" the list keeps its default background. Otherwise Glide loads the image
        // asynchronously and sets it when ready.
        if (!bgurl.equals("")) {
            //设置自定义聊天背景
            Glide.with(getBaseContext()).load(bgurl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    chatList.setBackground(drawable);
                }
            });
        }

        inputLayout.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // State -3 always scrolls to the end. If the flag says "open" but DeviceUtils
                    // reports no active keyboard, the panel collapses; if the flag says "close",
                    // it expands.
                    case -3:
                        scrollToBottom();
                        // 键盘是打开状态
                        if ("open".equals(PrefUtils.getConfigString(XNActivity.this, "open_keybroad", "close"))) {
                            if (!DeviceUtils.isKeyboardActive(XNActivity.this)) {
                                hideKeyboardLayout(params);
                            }
                        } else {
                            showKeyboardLayout(params);
                        }
                        break;
                    case -2:
                        // State -2 does nothing while the flag already says "close"; otherwise it
                        // collapses the panel.
                        if ("close".equals(PrefUtils.getConfigString(XNActivity.this, "open_keybroad", "close"))) {
                            return;
                        }
                        hideKeyboardLayout(params);
                        break;
                    default:
                        break;
                }
            }
        });

        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Reports only while a session exists, it is neither offline nor queuing, and
                    // no send has been reported since the last exitChat.
                    if (chatSession != null && !chatSession._ui_offline && !chatSession._isQueuing && !sending) {
                        sending = true;
                        String source = settings.getString("source", "");
                        Log.e("XNReceiver", "source:" + source);
                        XnTongjiCall.consultation(XNActivity.this.getBaseContext(), PrefUtils.getSettingInt(XNActivity.this.getBaseContext(), "skuId", 1), PrefUtils.getSettingString(XNActivity.this.getBaseContext(), "scene", ""), PrefUtils.getSettingString(XNActivity.this.getBaseContext(), "position", ""), "econsult", PrefUtils.getSettingString(getBaseContext(), "time", ""), PrefUtils.getSettingString(getBaseContext(), "userId", "-1"), PrefUtils.getSettingString(getBaseContext(), "mobile", "-1"), PrefUtils.getSettingString(getBaseContext(), "wx", "-1"), PrefUtils.getSettingInt(XNActivity.this.getBaseContext(), "xnType", 1));
                    }
                }
                return false;
            }
        });

        // Taps on the root layout and the top bar both go through exitChat. There they may only
        // close the keyboard, or be refused during the first five seconds.
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitChat();
            }
        });

        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitChat();
            }
        });

        // 关闭长按复制弹窗
        chatList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the library's copy popup never opens.
                return true;
            }
        });
    }

    // 显示键盘操作区域
    private void showKeyboardLayout(final RelativeLayout.LayoutParams params) {
        // The flag is marked "open" first, so the next keyboard event and exitChat see the new
        // state.
        PrefUtils.setConfigString(XNActivity.this, "open_keybroad", "open");
        params.setMargins(0, 0, 0, 0);
        topLayout.setLayoutParams(params);
        // The thread only posts back to the UI thread. The scroll and the repeated zero margin
        // therefore run after the current callback returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                        params.setMargins(0, 0, 0, 0);
                        topLayout.setLayoutParams(params);
                    }
                });
            }
        }).start();
    }

    // 隐藏键盘操作区域
    private void hideKeyboardLayout(final RelativeLayout.LayoutParams params) {
        SharedPreferences settings = getSharedPreferences("xnsetting", 0);
        // A value of -1 means no "margintop" is stored, and 280 dp converted by DeviceUtils.dpToPx
        // is used instead.
        marginTop = settings.getInt("margintop", -1);
        if (marginTop == -1) {
            marginTop = DeviceUtils.dpToPx(this, 280.0F);
        }
        PrefUtils.setConfigString(XNActivity.this, "open_keybroad", "close");
        params.setMargins(0, marginTop, 0, 0);
        topLayout.setLayoutParams(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int topLayoutHeight = topLayout.getHeight();
                int leaveHeight = 60;
                leaveHeight = DeviceUtils.dpToPx(XNActivity.this, leaveHeight);
                // Example: screenHeight 1920, statusBarHeight 60 and a converted leaveHeight of
                // 120 give 1920-60-100-120 = 1640. Only if topLayout is taller than 1640 is the
                // margin set again on the UI thread.
                if (topLayoutHeight > screenHeight - statusBarHeight - 100 - leaveHeight) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            params.setMargins(0, marginTop, 0, 0);
                            topLayout.setLayoutParams(params);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 滚动到ListView底部
     */
    private void scrollToBottom() {
        try {
            int count = chatList.getCount();
            // With zero items nothing is selected; otherwise count - 1 is the last row. Any
            // exception is logged and not rethrown.
            if (count > 0)
                chatList.setSelection(count - 1);
        } catch (Exception e) {
            Log.e(XNActivity.class.getName(), "e:" + e);
        }
    }

    // 结束会话
    public void exitChat() {

        String open_keybroad = PrefUtils.getConfigString(this, "open_keybroad", "close");
        // Clearing sending lets the next send touch report "econsult" again. This matters on the
        // keyboard-only branch, where the screen stays open.
        sending = false;
        if ("open".equals(open_keybroad))//键盘为打开状态
        {
            DeviceUtils.hideKeyboard(this);
        } else {
            // While leaveFrame is visible, exit is refused for 5000 ms after onCreate. A tap at
            // 3000 ms shows the toast and stays; a tap at 6000 ms reports "oconsult" and finishes
            // with the bottom slide animation.
            if (leaveFrame.getVisibility() == View.VISIBLE) {
                lastClickTime = System.currentTimeMillis();
                if (lastClickTime - startTime < 5000)//五秒钟之内点击不生效
                {
                    Toast.makeText(this, "正在连接，请稍等...", Toast.LENGTH_SHORT).show();
                } else {
                    trackOConsult();
                    this.finish();//结束界面
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            } else {
                trackOConsult();
                this.finish();//结束界面
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        }


    }

    /**
     * Uses the same settings keys and defaults as the send report, with "oconsult" as the event.
     * Both finishing paths of exitChat call it just before finish.
     */
    private void trackOConsult() {
        XnTongjiCall.consultation(getBaseContext(), PrefUtils.getSettingInt(getBaseContext(), "skuId", 1), PrefUtils.getSettingString(getBaseContext(), "scene", ""), PrefUtils.getSettingString(getBaseContext(), "position", ""), "oconsult", PrefUtils.getSettingString(getBaseContext(), "time", ""), PrefUtils.getSettingString(getBaseContext(), "userId", "-1"), PrefUtils.getSettingString(getBaseContext(), "mobile", "-1"), PrefUtils.getSettingString(getBaseContext(), "wx", "-1"), PrefUtils.getSettingInt(getBaseContext(), "xnType", 1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through exitChat, so it follows the same keyboard and
        // five-second rules instead of closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
