/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.player;
import com.gensee.entity.ChatMsg;
public interface OnChatListener {
    void onChatWithPublic(ChatMsg msg); void onChatWithPerson(ChatMsg msg);
    void onMute(boolean mute); void onRoomMute(boolean mute); void onStuPriChat(boolean status);
    void onReconnection(); void onPublish(boolean publishing); void onChatcensor(String type, String id);
}
