package cn.xiaoneng.uiapi;

import android.content.Context;
import android.content.Intent;

import cn.xiaoneng.chatcore.GlobalParam;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

/**
 * Stand-in for the Xiaoneng chat SDK's Ntalker (customer-service chat): init marks the SDK ready (keeping its site id and key),
 * login keeps the user, startChat opens a session and the given chat screen. Calls answer 0 (done).
 */
public class Ntalker {
    private static final Ntalker instance = new Ntalker();
    private String userId;
    private String userName;
    private String siteId;
    private String sdkKey;

    public static Ntalker getInstance() {
        return instance;
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        this.siteId = siteId;
        this.sdkKey = sdkKey;
        GlobalParam.getInstance()._initSDK = true;
        return 0;
    }

    public int login(String userId, String userName, int userLevel) {
        this.userId = userId;
        this.userName = userName;
        return 0;
    }

    public int logout() {
        userId = null;
        userName = null;
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    /** The site id and SDK key the last init was given. */
    public String getSiteId() {
        return siteId;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public int startChat(Context context, String settingId, String groupName, String kfUid, String kfName,
                         ChatParamsBody params, Class<?> chatActivity) {
        ChatSessionData session = new ChatSessionData();
        session.settingId = settingId;
        session.groupName = groupName;
        XNSDKUICore.getInstance().setCurrentChatSessionData(session);
        Intent intent = new Intent(context, chatActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }
}
