package cn.xiaoneng.uicore;

/** Stand-in for the Xiaoneng chat SDK's XNSDKUICore: holds the chat session opened last. */
public class XNSDKUICore {
    private static final XNSDKUICore instance = new XNSDKUICore();
    private ChatSessionData current;

    public static XNSDKUICore getInstance() {
        return instance;
    }

    public ChatSessionData getCurrentChatSessionData() {
        return current;
    }

    public void setCurrentChatSessionData(ChatSessionData data) {
        current = data;
    }
}
