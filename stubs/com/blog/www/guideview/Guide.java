// Stands in for GuideView's (com.blog.www.guideview, not served) Guide: a dimmed layer over the activity's content
// holding each component's view; a tap on the layer takes it away.
package com.blog.www.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private FrameLayout layer;
    private boolean shouldCheckLocInWindow = true;

    Guide(GuideBuilder builder) { this.builder = builder; }

    public void setShouldCheckLocInWindow(boolean b) { shouldCheckLocInWindow = b; }

    public void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0));
        for (Component c : builder.components) {
            layer.addView(c.getView(LayoutInflater.from(activity)));
        }
        layer.setOnClickListener(v -> dismiss());
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (layer != null && layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
    }
}
