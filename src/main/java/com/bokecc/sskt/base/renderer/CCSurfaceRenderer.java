/*
 * Adds nothing to SurfaceViewRenderer. Both constructors pass straight through; Android uses the
 * AttributeSet one when inflating the view from layout XML.
 */
package com.bokecc.sskt.base.renderer;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

/**
 * The view a webrtc stream is attached to.
 */
public class CCSurfaceRenderer extends SurfaceViewRenderer {
    public CCSurfaceRenderer(Context context) {
        super(context);
    }

    public CCSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
