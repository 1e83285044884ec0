/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.view;
import android.content.Context; import android.util.AttributeSet; import android.view.View;
public class GSDocViewGx extends View {
    private boolean fill;
    public GSDocViewGx(Context c) { super(c); } public GSDocViewGx(Context c, AttributeSet a) { super(c, a); }
    public void showFillView() { fill = true; } public void showAdaptViewHeight() { fill = false; }
    public boolean isFillView() { return fill; }
    private boolean touchForbidden;
    public void setTouchforbidden(boolean forbidden) { touchForbidden = forbidden; }
}
