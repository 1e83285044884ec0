/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.view;
import android.content.Context; import android.util.AttributeSet; import android.view.View;
public class GSVideoView extends View {
    public GSVideoView(Context c) { super(c); } public GSVideoView(Context c, AttributeSet a) { super(c, a); }
}
