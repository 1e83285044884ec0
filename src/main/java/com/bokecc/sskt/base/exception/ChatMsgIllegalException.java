/*
 * Checked exception for a chat message, carrying only its message text.
 */
package com.bokecc.sskt.base.exception;

public class ChatMsgIllegalException extends Exception {
    public ChatMsgIllegalException(String message) {
        super(message);
    }
}
