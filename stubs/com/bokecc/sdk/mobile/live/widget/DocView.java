/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The document (slides) view: one image view that shows the current page. */
public class DocView extends FrameLayout {
    private final ImageView imageView;

    public DocView(Context c) {
        this(c, null);
    }

    public DocView(Context c, AttributeSet a) {
        super(c, a);
        imageView = new ImageView(c);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Drops the page and what was drawn on it. */
    public void clearDrawInfo() {
        imageView.setImageDrawable(null);
    }
}
