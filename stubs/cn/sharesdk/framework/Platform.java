// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
// A platform is valid when its client app is installed. share() keeps the params it was given and
// reports completion on the main thread; showUser() (sign-in) reports an error, as no client can answer,
// unless a test's own call to signInNext gives the user the client signs in as.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams lastShared;
    private String[] nextUser;
    private HashMap<String, Object> nextAnswer;

    public abstract String getName();

    public abstract int getSortId();

    protected abstract String getClientPackage();

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * For a test: the user the client signs in as on the next showUser (its id, name and icon, and the
     * rest of the answer map, e.g. WeChat's "openid" and "unionid"); after it, showUser reports an error again.
     */
    public synchronized void signInNext(String userId, String name, String icon, Map<String, Object> answer) {
        nextUser = new String[] {userId, name, icon};
        nextAnswer = new HashMap<>(answer);
    }

    public synchronized void showUser(String account) {
        final PlatformActionListener l = listener;
        final String[] user = nextUser;
        final HashMap<String, Object> answer = nextAnswer;
        nextUser = null;
        nextAnswer = null;
        if (l == null) return;
        if (user == null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in needs its client")));
            return;
        }
        db.signIn(user[0], user[1], user[2]);
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_USER_INFOR, answer));
    }

    public void share(ShareParams params) {
        lastShared = params;
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>()));
    }

    /** The params of the last share through this platform, or null. */
    public ShareParams getLastShared() {
        return lastShared;
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) { params.put("text", text); }

        public String getText() { return (String) params.get("text"); }

        public void setTitle(String title) { params.put("title", title); }

        public String getTitle() { return (String) params.get("title"); }

        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

        public String getTitleUrl() { return (String) params.get("titleUrl"); }

        public void setUrl(String url) { params.put("url", url); }

        public String getUrl() { return (String) params.get("url"); }

        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

        public String getImageUrl() { return (String) params.get("imageUrl"); }

        public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

        public String getImagePath() { return (String) params.get("imagePath"); }

        public void setImageData(Bitmap imageData) { params.put("imageData", imageData); }

        public void setShareType(int shareType) { params.put("shareType", shareType); }

        public void setWxPath(String wxPath) { params.put("wxPath", wxPath); }

        public void setWxUserName(String wxUserName) { params.put("wxUserName", wxUserName); }

        public void setWxMiniProgramType(int type) { params.put("wxMiniProgramType", type); }
    }
}
