package duia.living.sdk.living.chat.view;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/** The chat list under the live player: a message sent or received is shown there. */
public interface DuiaBottomChatView {
    void onBottomHaveMessage(DuiaChatMessage message);
}
