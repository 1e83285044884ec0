/*
 * Contract for a view that draws video frames. Callers size it with the same inputs MeasureHelper
 * uses and register callbacks that learn when its drawing surface is created, changed or
 * destroyed.
 */
package com.evdanix.video.ijk;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface RenderView {

    public interface RenderCallback {

        void onSurfaceCreated(RenderHolder holder, int width, int height);
        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);
        void onSurfaceDestroyed(RenderHolder holder);

    }

    public interface RenderHolder {

        /**
         * Attaches the holder's surface to the given player.
         */
        void bindToMediaPlayer(IMediaPlayer mp);
        RenderView getRenderView();

    }

    void addRenderCallback(RenderCallback callback);

    View getView();

    boolean isValid();

    void removeRenderCallback(RenderCallback callback);

    void setAspectRatio(int aspectRatio);

    void setVideoRotation(int degree);

    void setVideoSampleAspectRatio(int num,int den);

    void setVideoSize(int width,int height);

}
