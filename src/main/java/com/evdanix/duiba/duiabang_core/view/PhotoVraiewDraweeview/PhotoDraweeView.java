/*
 * Zooms by scaling the whole view, not the image inside it. onTouchEvent passes every touch event
 * to a ScaleGestureDetector and a GestureDetector, and both route zoom changes through setScale,
 * which clamps to 1..MAX_SCALE. A confirmed single tap goes to the OnOneClickListener if one is
 * set, and a long press becomes performLongClick. setImageSize locks the view's aspect ratio to
 * the image's.
 */
package com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView that shows a whole photo: pinch or double tap zooms (1x to 3x), a single tap
 * goes to the OnOneClickListener.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 3f;

    /**
     * Current zoom factor, kept within 1 to MAX_SCALE by setScale. onDoubleTap reads it to choose
     * between zooming in and resetting.
     */
    private float scale = 1f;
    private PhotoClickListener.OnOneClickListener oneClickListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (oneClickListener != null) {
                    oneClickListener.finishWithAnimation();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggle: any zoom above 1 resets to 1, and at exactly 1 it goes to MAX_SCALE / 2
                // = 1.5. For example, at 1.2 a double tap returns to 1.
                setScale(scale > 1f ? 1f : MAX_SCALE / 2);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event, so multiplying builds up
                // the pinch. For example, 2 × 1.8 = 3.6, which setScale clamps to 3.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnPhotoDraweeViewOneClickListener(PhotoClickListener.OnOneClickListener listener) {
        this.oneClickListener = listener;
    }

    /** The loaded image's size: the view keeps its aspect ratio. */
    public void setImageSize(int imageWidth, int imageHeight) {
        if (imageWidth > 0 && imageHeight > 0) {
            // Multiplying by 1f first makes the division float. For example, 1200 by 800 gives 1.5
            // where integer division would give 1. Zero or negative sizes are skipped, which
            // avoids dividing by zero.
            setAspectRatio(imageWidth * 1f / imageHeight);
        }
    }

    public float getScale() {
        return scale;
    }

    private void setScale(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here and reach both detectors.
        return true;
    }
}
