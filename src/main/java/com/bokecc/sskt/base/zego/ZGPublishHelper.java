/*
 * Stateless pass-through to the engine ZGBaseHelper currently holds. Preview and publishing are
 * separate steps: startPreview shows the camera locally, and startPublishing sends it under a
 * stream id, passing title, flag and extra info to the engine unchanged.
 */
package com.bokecc.sskt.base.zego;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

/**
 * Local preview and publishing on the Zego engine.
 */
public class ZGPublishHelper {
    private static ZGPublishHelper instance;

    public static synchronized ZGPublishHelper sharedInstance() {
        if (instance == null) {
            instance = new ZGPublishHelper();
        }
        return instance;
    }

    public void setPublisherCallback(IZegoLivePublisherCallback callback) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoLivePublisherCallback(callback);
    }

    /**
     * The view is set before preview starts so the engine has a target; stopPreviewView undoes the
     * two steps in reverse order.
     */
    public boolean startPreview(View view) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewView(view);
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPreview();
    }

    public void stopPreviewView() {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().stopPreview();
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewView(null);
    }

    public boolean startPublishing(String streamId, String title, int flag, String extraInfo) {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPublishing(streamId, title, flag, extraInfo);
    }

    public void stopPublishing() {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().stopPublishing();
    }

    /**
     * Portrait turns the picture by 0 degrees, landscape by 90 (Surface.ROTATION_90 is 1); a host
     * (role 0) keeps portrait.
     */
    public void setAppOrientation(boolean portrait, int role) {
        // Portrait false with role 2 gives 1; portrait false with role 0 still gives 0.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setAppOrientation(portrait || role == 0 ? 0 : 1);
    }
}
