/*
 * Base for full-screen guide dialogs that dim the screen and leave one rounded area clear. A
 * ShadowConfig given through setPositioner supplies that area: its left and top are copied into
 * position. createMaskBitmap then combines position with the config's right and bottom to draw a
 * translucent full-screen bitmap with the rounded area cut out. The dialog cannot be cancelled by
 * the user, will not show twice under the same tag, and calls an optional DismissCallback after
 * dismiss.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ssx.lib_common.R;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public abstract class BaseGuidDialog extends RxDialogFragment {

    /**
     * Top-left corner of the clear area, refreshed by updatePosition.
     */
    protected Point position = new Point();

    protected ShadowConfig positioner;

    public BaseGuidDialog() {
        super();
        // Not cancellable, so back presses and outside touches do not close the guide; it has to
        // be closed from code.
        this.setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullWindow);
    }

    public void setPositioner(ShadowConfig positioner) {
        this.positioner = positioner;
        // Recomputes position right away so a later createMaskBitmap uses the new area.
        this.updatePosition();
    }

    /**
     * Needs a non-null positioner; setPositioner calls it after assigning one.
     */
    protected void updatePosition() {
        this.position.x = positioner.getLeft();
        this.position.y = positioner.getTop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public Bitmap createMaskBitmap() {
        int screenWidth;
        int screenHeight;
        DisplayMetrics dm = new DisplayMetrics();
        if (getDialog().getWindow() != null) {
            // Real metrics give the full display size with the system bars included, so the dim
            // covers the whole screen.
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Bitmap srcBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        srcBitmap.setHasAlpha(true);
        srcBitmap.eraseColor(0x99000000);
        // Without a positioner, the plain translucent black bitmap is returned with no clear area.
        if (positioner == null) {
            return srcBitmap;
        }

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setDither(true);

        Bitmap maskBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        Canvas maskCanvas = new Canvas(maskBitmap);

        paint.setColor(0xFFFFFFFF);

        // The corner radius is 10 dp converted to pixels; at density 3.0 that is 30 px.
        int rx = (int) (this.getResources().getDisplayMetrics().density * 10);
        // The right and bottom edges are position plus positioner.getRight() and getBottom(). For
        // example, position (100, 200) with right 300 and bottom 80 gives the rectangle (100,
        // 200)-(400, 280).
        RectF maskRectF = new RectF(
                position.x,
                position.y,
                position.x + positioner.getRight(),
                position.y + positioner.getBottom());
        maskCanvas.drawRoundRect(maskRectF, rx, rx, paint);


        // Both bitmaps are wrapped as clamped shaders so they can be composed. In the SRC_OUT mode
        // below, the mask is the destination and the dim bitmap is the source, so dim pixels
        // survive only where the white rectangle was not drawn.
        BitmapShader srcShader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        BitmapShader maskShader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // cut the rounded target area out of the dimmed background
        ComposeShader composeShader = new ComposeShader(maskShader, srcShader, PorterDuff.Mode.SRC_OUT);
        paint.setShader(composeShader);

        Bitmap outBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        Canvas outCanvas = new Canvas(outBitmap);
        Rect outRect = new Rect(0, 0, screenWidth, screenHeight);
        outCanvas.drawRect(outRect, paint);

        return outBitmap;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The callback runs after the fragment's own dismiss, and only when dismissCallback has
        // been set.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    protected DismissCallback dismissCallback;

    @Override
    public void show(FragmentManager manager, String tag) {

        // An already-added dialog, or a tag already present in the manager, skips the show, so
        // repeated calls with the same tag do not stack duplicate guides.
        if (this.isAdded()) {
            return;
        }

        if (manager.findFragmentByTag(tag) != null) {
            return;
        }

        super.show(manager, tag);
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
