package duia.living.sdk.living.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;

public interface ChatContract {
    /** Told once a chat message was handed on: isFans marks one that only its sender sees. */
    interface ChatSendCallBack {
        void sendMsgCallBack(DuiaChatMessage message, boolean isSuccess, boolean isFans);
    }
}
