/*
 * Feeds a SurfaceView's surface events to any number of RenderCallbacks, and keeps the latest
 * holder, format and size so that a callback added later is brought up to date at once. Each event
 * wraps the SurfaceHolder in a fresh Holder, which a callback uses to set the surface as a
 * player's display. Size and aspect requests go to MeasureHelper and then to requestLayout, and
 * onMeasure reads the measured size back from the helper, so all layout sizing is worked out in
 * that one place.
 */
package com.evdanix.video.ijk;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player's render view (type 1): a SurfaceView sized by MeasureHelper. Its surface's
 * lifecycle goes to the render callbacks, and its holder binds the surface to a player as its
 * display.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView {

    private final MeasureHelper measureHelper;
    /**
     * Dispatch loops iterate a snapshot of this list, so a callback that adds or removes callbacks
     * while it is being notified causes no ConcurrentModificationException, and a newly added
     * callback is not reached in the same loop.
     */
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Non-null from surfaceCreated until surfaceDestroyed; addRenderCallback uses it to tell
     * whether there is a live surface to replay.
     */
    private SurfaceHolder createdHolder;
    private int format, width, height;

    public SurfaceRenderView(Context context) {
        super(context);
        measureHelper = new MeasureHelper(this);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                createdHolder = holder;
                for (RenderCallback callback : callbacks) {
                    // Size is passed as 0, 0 here; the real format and size arrive in the
                    // surfaceChanged call that follows creation.
                    callback.onSurfaceCreated(new Holder(holder), 0, 0);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int f, int w, int h) {
                createdHolder = holder;
                format = f;
                width = w;
                height = h;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(new Holder(holder), f, w, h);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing it stops addRenderCallback from replaying a surface that no longer
                // exists.
                createdHolder = null;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(new Holder(holder));
                }
            }
        });
    }

    /**
     * A new wrapper is made for each event, so two events for the same surface give callbacks
     * different Holder objects.
     */
    private class Holder implements RenderHolder {
        private final SurfaceHolder surfaceHolder;

        Holder(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            // A null player is ignored rather than thrown on.
            if (mp != null) {
                mp.setDisplay(surfaceHolder);
            }
        }

        @Override
        public RenderView getRenderView() {
            return SurfaceRenderView.this;
        }
    }

    /** A callback added after the surface exists hears of it at once. */
    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (createdHolder != null) {
            // Replays created and then changed with the stored values; for example, a callback
            // added while the surface is 1920×1080 gets both calls with 1920, 1080.
            callback.onSurfaceCreated(new Holder(createdHolder), width, height);
            callback.onSurfaceChanged(new Holder(createdHolder), format, width, height);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /** A SurfaceView is resized to the video itself, so its size needs no match before playing. */
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatioMode(aspectRatio);
        requestLayout();
    }

    /** A SurfaceView can't be rotated. */
    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setVideoSampleAspectRatio(int num, int den) {
        // Zero or negative parts are ignored, leaving the previous ratio in place and skipping the
        // relayout.
        if (num > 0 && den > 0) {
            measureHelper.setVideoSampleAspectRatio(num, den);
            requestLayout();
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height);
            // setFixedSize sets the surface buffer to the video's pixel size, while the view's
            // on-screen size still comes from onMeasure.
            getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }
}
