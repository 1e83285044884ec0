/*
 * Wraps a list of public chat messages with a self flag; the list is null until setChatHistoryData
 * stores the reference it is given.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * 聊天历史数据
 */

public class ChatMsgHistory {
    private ArrayList<ChatPublic> chatHistoryData;
    private boolean self;
    public ChatMsgHistory() {
    }

    public ArrayList<ChatPublic> getChatHistoryData() {
        return chatHistoryData;
    }

    public void setChatHistoryData(ArrayList<ChatPublic> chatHistoryData) {
        this.chatHistoryData = chatHistoryData;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
