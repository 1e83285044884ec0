package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

/**
 * Stand-in for the Xiaoneng chat SDK's ChatActivity (customer-service chat screen): shows the chat
 * page; the send button puts the typed text into the session and the message list.
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.xnchat.res.R.layout.xn_chatpage);
        final ListView list = findViewById(com.xnchat.res.R.id.chatListView);
        final EditText input = findViewById(com.xnchat.res.R.id.et_sendmessage);
        ChatSessionData session = XNSDKUICore.getInstance().getCurrentChatSessionData();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                session != null ? session.messages : new java.util.ArrayList<String>());
        list.setAdapter(adapter);
        findViewById(com.xnchat.res.R.id.btn_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.length() > 0) {
                adapter.add(text);
                input.setText("");
            }
        });
    }
}
