package com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview;

/**
 * Taps on a PhotoDraweeView.
 */
public class PhotoClickListener {

    /** A single tap on the photo: the viewer closes. */
    public interface OnOneClickListener {
        void finishWithAnimation();
    }
}
