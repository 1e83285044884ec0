package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Stand-in for the MeiQia chat SDK's MQConversationActivity (customer-service chat screen): the
 * send button puts the typed text into the message list.
 */
public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.xnchat.res.R.layout.mq_activity_conversation);
        final ListView list = findViewById(com.xnchat.res.R.id.chatListView);
        final EditText input = findViewById(com.xnchat.res.R.id.et_sendmessage);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new java.util.ArrayList<String>());
        list.setAdapter(adapter);
        // Sending only adds the typed text to this screen's list and reaches no server, unlike
        // MeiQia's chat screen, which sends the message to its agents.
        findViewById(com.xnchat.res.R.id.send_text_btn).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.length() > 0) {
                adapter.add(text);
                input.setText("");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAudioRecorderFinish(int seconds, String filePath) {
    }
}
