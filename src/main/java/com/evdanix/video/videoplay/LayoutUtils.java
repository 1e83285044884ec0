/*
 * Builds RelativeLayout params centered in the parent that fill the screen width and keep the
 * video's aspect ratio. For example, a 1080-pixel-wide screen with a 1920x1080 video gives a
 * height of 607.
 */
package com.evdanix.video.videoplay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 管理控件布局大小
 */
public class LayoutUtils {
    public static RelativeLayout.LayoutParams createAspectLayoutParams(Context context, int mVideoWidth, int mVideoHeight) {
        int screenWidth = PlayerUtils.getScreenWidth(context);
        int height = screenWidth * mVideoHeight / mVideoWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = screenWidth;
        params.height = height;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }
}
