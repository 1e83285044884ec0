// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
// show() shares straight to the platform that was set; without one it lists the platforms that
// are not hidden in a dialog and shares to the one picked.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String platform;
    private final Platform.ShareParams params = new Platform.ShareParams();
    private final List<String> hiddenPlatforms = new ArrayList<>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setPlatform(String platform) { this.platform = platform; }

    public void setTitle(String title) { params.setTitle(title); }

    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }

    public void setText(String text) { params.setText(text); }

    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }

    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }

    public void setUrl(String url) { params.setUrl(url); }

    /**
     * This stub leaves the body empty; in ShareSDK this call makes authorization go through a web
     * page instead of the client app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String platform) { hiddenPlatforms.add(platform); }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { this.customizeCallback = callback; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
            return;
        }
        if (!(context instanceof Activity)) return;
        final List<Platform> shown = new ArrayList<>();
        for (Platform p : ShareSDK.getPlatformList()) {
            if (!hiddenPlatforms.contains(p.getName())) shown.add(p);
        }
        String[] names = new String[shown.size()];
        for (int i = 0; i < names.length; i++) names[i] = shown.get(i).getName();
        // A plain list dialog takes the place of ShareSDK's own share panel, and without an
        // Activity context this stub shows nothing at all.
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> share(shown.get(which))).show();
    }

    private void share(Platform target) {
        if (target == null) return;
        if (customizeCallback != null) customizeCallback.onShare(target, params);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
