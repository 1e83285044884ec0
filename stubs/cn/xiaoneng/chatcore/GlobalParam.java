package cn.xiaoneng.chatcore;

/** Stand-in for the Xiaoneng chat SDK's GlobalParam: the SDK's process-wide state. */
public class GlobalParam {
    private static final GlobalParam instance = new GlobalParam();
    public boolean _initSDK;

    public static GlobalParam getInstance() {
        return instance;
    }
}
