/*
 * Chat text, chat images, and muting for everyone or for one user.
 */
package com.bokecc.sskt.base.callback;

public interface OnChatManagerListener {
    void onChatMessage(String message);

    void onChatImage(String image);

    void onGag(boolean isGag);

    void onGagOne(String userId, boolean isGag);
}
