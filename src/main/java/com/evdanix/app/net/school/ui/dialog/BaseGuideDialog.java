/*
 * Full-screen guide dialog that darkens the screen except for a rounded rectangle around an anchor
 * area. A ShadowConfig passed to setAnchor2 supplies the area and the dim color. updateBounds
 * turns it into anchorPosition and highlightRect, and createSpotlightBitmap paints a screen-sized
 * overlay with a clear hole at that rectangle. show refuses to run before an anchor is set, and
 * dismiss forwards to an optional DismissListener.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ssx.lib_common.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseGuideDialog extends DialogFragment {
    protected ShadowConfig anchor;
    RectF highlightRect;
    protected Point anchorPosition = new Point();

    protected DismissListener dismissListener;

    public BaseGuideDialog(){
        // Back presses and outside touches do not close the dialog; it closes only through
        // dismiss.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullWindow);
    }

    public void setAnchor2(ShadowConfig anchor){
        this.anchor = anchor;
        updateBounds();
    }

    public ShadowConfig getAnchor(){
        return anchor;
    }

    /**
     * getRight and getBottom are added to the left and top, so they act as width and height.
     * Example: left 20, top 100, right 200 and bottom 50 give the rect from (20,100) to (220,150).
     * The anchor must be non-null here.
     */
    protected void updateBounds(){
        anchorPosition.x = anchor.getLeft();
        anchorPosition.y = anchor.getTop();
        highlightRect = new RectF(
                anchorPosition.x,
                anchorPosition.y,
                anchorPosition.x + anchor.getRight(),
                anchorPosition.y + anchor.getBottom());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public RectF getHighlightRect(){
        return highlightRect;
    }

    public Bitmap createSpotlightBitmap() {
        // The size is the real display size, with the navigation bar height from ImmersionBar
        // added to the height.
        DisplayMetrics metrics = new DisplayMetrics();
        if (getDialog().getWindow() != null){
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels + ImmersionBar.getNavigationBarHeight(getActivity());

        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        bitmap.setHasAlpha(true);
        // Without an anchor, the overlay is plain translucent black with no hole.
        bitmap.eraseColor(0x99000000);
        if (anchor == null){
            return bitmap;
        }
        bitmap.eraseColor(this.anchor.getShadowColor());

        Paint anchorPain = new Paint();
        anchorPain.setAntiAlias(true);
        anchorPain.setDither(true);
        // Only the alpha of this mask matters: the white rounded rect marks where the hole goes.
        Bitmap alphaBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(alphaBitmap);
        anchorPain.setColor(Color.WHITE);

        // Corner radius of 10 dp, converted to pixels with the screen density.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        highlightRect = new RectF(
                anchorPosition.x,
                anchorPosition.y,
                anchorPosition.x + anchor.getRight(),
                anchorPosition.y + anchor.getBottom());
        canvas.drawRoundRect(highlightRect, padding, padding, anchorPain);
        BitmapShader backgroundShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        BitmapShader alphaShader = new BitmapShader(alphaBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // ComposeShader treats its first shader as destination and its second as source. SRC_OUT
        // keeps the dim background only where the mask is transparent, so the rounded rect comes
        // out clear.
        ComposeShader composeShader = new ComposeShader(alphaShader, backgroundShader, PorterDuff.Mode.SRC_OUT);
        anchorPain.setShader(composeShader);

        Bitmap finalBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        Canvas finalCanvas = new Canvas(finalBitmap);
        // Painting one full-screen rect through the composed shader writes the finished overlay
        // into a fresh bitmap.
        finalCanvas.drawRect(new Rect(0, 0, screenWidth, screenHeight), anchorPain);

        return finalBitmap;
    }

    @Override
    public void dismiss() {
        // The listener runs after the dialog has been dismissed.
        super.dismiss();
        if (dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (anchor == null){
            throw new IllegalStateException("method setAnchor(View anchor) must be called before show(FragmentManager manager, String tag)");
        }
        // Skips showing when this fragment is already added or another fragment holds the same
        // tag, so repeated calls do not stack dialogs.
        if (!isAdded() && manager.findFragmentByTag(tag) == null){
            super.show(manager, tag);
        }
    }

    public interface DismissListener{
        void onDismiss();
    }
}
