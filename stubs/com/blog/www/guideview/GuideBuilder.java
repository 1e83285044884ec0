// Stands in for GuideView's (com.blog.www.guideview, not served) GuideBuilder: keeps the target, the overlay settings
// and the components, and makes the Guide that shows them.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    View targetView;
    int alpha = 255;
    int corner;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable = true;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View v) { targetView = v; return this; }

    public GuideBuilder setAlpha(int alpha) { this.alpha = alpha; return this; }

    public GuideBuilder setHighTargetCorner(int corner) { this.corner = corner; return this; }

    public GuideBuilder setHighTargetPadding(int padding) { this.padding = padding; return this; }

    public GuideBuilder setOverlayTarget(boolean b) { overlayTarget = b; return this; }

    public GuideBuilder setOutsideTouchable(boolean b) { outsideTouchable = b; return this; }

    public GuideBuilder addComponent(Component component) { components.add(component); return this; }

    public Guide createGuide() { return new Guide(this); }
}
