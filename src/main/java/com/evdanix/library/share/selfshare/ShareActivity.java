/*
 * Hosts the share panel. On creation it reads the shared ShareConfig instance, builds a
 * SelfShareView from its platform list and slides the panel in. A grid click first checks that the
 * platform's client app is installed. It then either runs the config's self callback or shares
 * through ShareHelper2, asking for storage permission first when ShareHelper2 says the platform
 * needs a local image. Cancel, a tap on the share view itself, or a completed choice all end in
 * hideAndFinish, which slides the panel out and finishes the activity.
 */
package com.evdanix.library.share.selfshare;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;

import com.evdanix.library.share.R;

import java.util.HashMap;
import java.util.List;

public class ShareActivity extends FragmentActivity {
    /**
     * Set once the panel is shown. hideAndFinish returns early while this is false, so a second
     * close call is ignored.
     */
    boolean shown = false;
    SelfShareView shareView;
    ShareConfig shareConfig;
    List<SharePlatform> platforms;
    ViewGroup parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duia_share_activity_share);
        parentView = (ViewGroup) findViewById(R.id.r_parent);

        // getInstance creates an empty config when none exists. getPlatformsList applies the
        // hidden names and the set of platforms the SDK has registered.
        shareConfig = ShareConfig.getInstance();
        if (shareConfig != null) {
            platforms = shareConfig.getPlatformsList();
        }
        showShareView();
    }

    private void showShareView() {
        if (shareConfig == null) {
            return;
        }
        if (shareView == null) {
            shareView = new SelfShareView(this, platforms, new SelfShareView.ItemClickListener() {
                @Override
                public void onItemClick2(int position) {
                    PlatformInstallChecker checker = new PlatformInstallChecker();
                    // A missing client app stops here, with a toast from the checker, and the
                    // panel stays open.
                    if (!checker.isPlatformInstalled(getApplicationContext(), platforms.get(position).getPlatName())) {
                        return;
                    }
                    // Self-callback platforms skip the SDK share; the position passed matches the
                    // index in platforms.
                    if (platforms.get(position).isSelfCallBack()) {
                        if (shareConfig != null && shareConfig.selfCallback != null) {
                            shareConfig.selfCallback.callBack(position);
                        }
                        hideAndFinish();
                    } else {
                        final SharePlatform platform = platforms.get(position);
                        // On denial nothing is shared and the panel stays open. The helper may
                        // show its settings dialog instead of calling back at all.
                        if (ShareHelper2.needsLocalImagePermission(shareConfig, platform)) {
                            //检查文件权限
                            PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        doShare(shareConfig, platform);
                                        hideAndFinish();
                                    }
                                }
                            });
                        } else {
                            doShare(shareConfig, platform);
                            hideAndFinish();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    hideAndFinish();
                }
            });
        }

        // A view can have only one parent, so shareView is detached from any earlier parent before
        // being added. removeAllViews clears every child of that parent.
        ViewGroup parent = (ViewGroup) shareView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        try {
            parentView.setVisibility(View.VISIBLE);
            parentView.clearAnimation();
            parentView.addView(shareView);
            slideIn(shareView.getPortraitView(), 0);
            // Taps on the share view that no child consumes close the panel.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAndFinish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("SelfModuleShare", ">>>>>>>>>分享sdk有问题，联系张伟解决，谢谢>>>>>>>>>>>>");
        }
        // Set even when adding the view threw, so hideAndFinish can still finish the activity.
        shown = true;
    }

    /**
     * Passes the application context and forwards the share outcome to shareSdkBackListener when
     * one is set; with no listener the outcome is dropped.
     */
    private void doShare(final ShareConfig config, SharePlatform sharePlatform) {
        ShareHelper2.share(getApplicationContext(), config, sharePlatform, new ShareCallback() {
            @Override
            public void onShareSuccess(Platform platform, int action, HashMap<String, Object> data) {
                if (config != null && config.shareSdkBackListener != null) {
                    config.shareSdkBackListener.onShareSuccess(platform, action, data);
                }
            }

            @Override
            public void onShareFailed() {
                if (config != null && config.shareSdkBackListener != null) {
                    config.shareSdkBackListener.onShareFailed();
                }
            }
        });
    }

    /**
     * The slide-out starts, and finish follows at once in the same call.
     */
    public void hideAndFinish() {
        if (!shown) {
            return;
        }
        parentView.setVisibility(View.VISIBLE);
        try {
            if (shareView != null) {
                slideOut(shareView.getPortraitView(), 0);
            }

        } catch (Exception ex) {
            Log.e("SelfModuleShare", ">>>>>>>>>>>>>>分享sdk有问题，联系张伟解决，谢谢>>>>>>>>>>>>");
        }
        shown = false;
        finish();
    }

    /**
     * Makes the view visible, then moves it up over 300 ms from one of its own heights below its
     * place to its place.
     */
    public static void slideIn(View views, int id) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, -0.0f);

        tAnimation.setRepeatMode(Animation.REVERSE);
        tAnimation.setDuration(300);
        set.addAnimation(tAnimation);
        views.setVisibility(View.VISIBLE);
        views.startAnimation(set);
    }

    /**
     * Slides the view down by its own height over 300 ms and sets it GONE right after the
     * animation starts.
     */
    public static void slideOut(View views, int id) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

        tAnimation.setDuration(300);
        set.addAnimation(tAnimation);

        views.startAnimation(set);
        views.setVisibility(View.GONE);
    }
}
