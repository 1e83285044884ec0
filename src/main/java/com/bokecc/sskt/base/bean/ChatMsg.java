/*
 * Holds one chat message as a kind code, a text body and a time string; ChatPublic pairs it with
 * its sender.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 聊天消息数据
 * <pre>
 *    @see {@link ChatPublic}
 * </pre>
 */

public class ChatMsg implements Serializable {

    /**
     * The two kind codes stored in type: 0 for text and 1 for an image.
     */
    public static final int TYPE_TXT = 0;
    public static final int TYPE_IMG = 1;
    /**
     * Has no members and SOURCE retention, so it is gone after compilation and enforces nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatType {
    }

    /**
     * Plain int; no check ties it to TYPE_TXT or TYPE_IMG, so any value can be stored.
     */
    private int type;
    private String msg;
    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
