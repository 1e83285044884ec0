// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
// A platform's sign-in record: empty until a sign-in completes, which the stand-in never does.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String getUserId() { return values.get("userID"); }

    public String getUserName() { return values.get("nickname"); }

    public String getUserIcon() { return values.get("icon"); }

    void removeAccount() { values.clear(); }
}
