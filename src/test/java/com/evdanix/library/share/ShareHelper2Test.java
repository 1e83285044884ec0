/*
 * Runs ShareHelper2.share end to end, from the call to the user's pick in the share panel. A
 * package is installed in the shadow package manager, and the ShareActivity intent that share
 * starts is captured and built. The test finds the Wechat entry's position in ShareConfig's
 * platform list and clicks that grid cell. It then checks the listener outcome, the toast, and the
 * title and url that the platform recorded for its last share.
 */
package com.evdanix.library.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.library.share.selfshare.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class ShareHelper2Test {

    @Test
    public void pickingWechatInTheSharePanelSharesTheContentAndReportsSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package with this name in Robolectric's package manager, so lookups for it
        // succeed during the test.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Collects the listener's outcomes in call order; its toString is compared at the end, so
        // exactly one success and no failure must be recorded.
        List<String> results = new ArrayList<>();

        ShareHelper2.share(app, "模考报告", "我的成绩", "https://share.example/report", "https://img.example/r.png",
                new ShareHelper2.ShareListener() {
                    @Override
                    public void onShareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                        results.add("success " + platform.getName());
                    }

                    @Override
                    public void onShareFailed() {
                        results.add("failed");
                    }
                }, null);

        // share opens ShareActivity instead of sharing at once; the shadow application records
        // that intent, and the activity is built from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the grid exists and is filled when it is looked
        // up.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        GridView grid = activity.findViewById(R.id.grid_content);
        List<SharePlatform> shown = ShareConfig.getInstance().getPlatformsList();
        // The position is searched rather than fixed, because it follows the order of
        // ShareConfig's list; if Wechat appeared twice, the last match would be clicked.
        int wechatPosition = -1;
        for (int i = 0; i < shown.size(); i++) {
            if (Wechat.NAME.equals(shown.get(i).getPlatName())) wechatPosition = i;
        }
        assertTrue(wechatPosition >= 0);
        // No view is passed; the list position is used as both position and id.
        grid.performItemClick(null, wechatPosition, wechatPosition);
        // Runs the tasks posted to the main looper, so the listener callback and the toast happen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[success Wechat]", results.toString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShared();
        assertEquals("模考报告", shared.getTitle());
        assertEquals("https://share.example/report", shared.getUrl());
    }
}
