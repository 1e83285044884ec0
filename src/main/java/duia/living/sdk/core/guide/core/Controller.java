/*
 * Shows a guide as a full-size clickable FrameLayout added over the anchor, or over the window's
 * decor view, with one inflated page in it at a time. show checks and raises the stored count,
 * adds the layer, reports onShowed and shows page 0. Each tap on the layer shows the next page,
 * and asking for a page past the last one removes the layer and reports onRemoved.
 */
package duia.living.sdk.core.guide.core;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import duia.living.sdk.core.guide.model.GuidePage;

/** Shows a guide's pages one by one over its anchor; a tap moves on, and after the last page the guide is removed. */
public class Controller {
    private static final String PREFS = "living_newbie_guide";
    private final Builder builder;
    private FrameLayout layer;
    /**
     * Stays -1 until the first page is shown; a tap always advances from this value.
     */
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, 0);
        int shown = prefs.getInt(builder.label, 0);
        // With showCounts 2 and a stored count of 2, show returns before adding anything, so no
        // callbacks fire.
        if (shown >= builder.showCounts || builder.guidePages.isEmpty()) {
            return;
        }
        // The count is raised before the layer is built, so a showing counts even if the user
        // never moves past the first page.
        prefs.edit().putInt(builder.label, shown + 1).apply();
        // An anchor that is not a ViewGroup is not used, and the decor view is taken instead.
        ViewGroup parent = builder.anchor instanceof ViewGroup ? (ViewGroup) builder.anchor
                : (ViewGroup) builder.activity.getWindow().getDecorView();
        layer = new FrameLayout(builder.activity);
        layer.setClickable(true);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(current + 1);
            }
        });
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    public void showPage(int position) {
        if (position >= builder.guidePages.size()) {
            remove();
            return;
        }
        current = position;
        layer.removeAllViews();
        GuidePage page = builder.guidePages.get(position);
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), layer, false);
        layer.addView(view);
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(position);
        }
    }

    public void remove() {
        // Returns early on a second remove or before anything was shown, so onRemoved fires at
        // most once per showing.
        if (layer == null || layer.getParent() == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
