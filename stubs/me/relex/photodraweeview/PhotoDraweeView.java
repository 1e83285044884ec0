/*
 * Imitates a Fresco photo view: it loads the given URI, only stores the scale and zoom duration
 * without zooming, and turns any click into both tap callbacks with coordinates 0, 0.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stands in for PhotoDraweeView (me.relex:photodraweeview, not served): a SimpleDraweeView that
 * shows the photo it is given, keeps the scale it is set to and reports taps to its listeners.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private float scale = 1f;
    private long zoomDuration;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoUri(Uri uri) {
        setImageURI(uri);
    }

    public void setZoomTransitionDuration(long duration) {
        zoomDuration = duration;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
        setOnClickListener(v -> {
            if (photoTapListener != null) photoTapListener.onPhotoTap(v, 0f, 0f);
            if (viewTapListener != null) viewTapListener.onViewTap(v, 0f, 0f);
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
        setOnPhotoTapListener(photoTapListener);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale, boolean animate) {
        this.scale = scale;
    }
}
