// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
// A platform's sign-in record: empty until a sign-in completes (see Platform.signInNext).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String getUserId() { return values.get("userID"); }

    public String getUserName() { return values.get("nickname"); }

    public String getUserIcon() { return values.get("icon"); }

    void signIn(String userId, String name, String icon) {
        values.put("userID", userId);
        values.put("nickname", name);
        values.put("icon", icon);
    }

    void removeAccount() { values.clear(); }
}
