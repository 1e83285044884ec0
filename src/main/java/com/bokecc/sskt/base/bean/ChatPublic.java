/*
 * Pairs a sender with one chat message; both references stay null until their setters are called.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * 公聊消息
 */
public class ChatPublic implements Serializable {
    private CCUser from;//发送方
    private ChatMsg msg;//消息

    public CCUser getFrom() {
        return from;
    }

    public void setFrom(CCUser from) {
        this.from = from;
    }

    public ChatMsg getMsg() {
        return msg;
    }

    public void setMsg(ChatMsg msg) {
        this.msg = msg;
    }

}
