/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.view;
import android.content.Context; import android.graphics.Bitmap; import android.graphics.drawable.BitmapDrawable; import android.util.AttributeSet; import android.view.View;
public class GSVideoView extends View {
    /** Shows the picture (the player's background) until video arrives; none does here. */
    public void renderDrawble(Bitmap bitmap, boolean fill) { if (bitmap != null) setBackground(new BitmapDrawable(getResources(), bitmap)); }
    public GSVideoView(Context c) { super(c); } public GSVideoView(Context c, AttributeSet a) { super(c, a); }
}
