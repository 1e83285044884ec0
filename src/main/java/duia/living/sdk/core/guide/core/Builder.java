/*
 * Collects a guide's settings through chained setters, then hands itself to a Controller on show,
 * which reads these package-private fields directly. Pages are shown in the order they were added,
 * and showCounts defaults to no limit.
 */
package duia.living.sdk.core.guide.core;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.guide.listener.OnGuideChangedListener;
import duia.living.sdk.core.guide.listener.OnPageChangedListener;
import duia.living.sdk.core.guide.model.GuidePage;

public class Builder {
    final Activity activity;
    View anchor;
    /**
     * Controller uses this as the stored key for how many times the guide was shown.
     */
    String label;
    /**
     * Integer.MAX_VALUE means the stored count never reaches the limit in practice.
     */
    int showCounts = Integer.MAX_VALUE;
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The view the guide covers; the whole window when none is given. */
    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** Guides with the same label share their count of showings. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    /**
     * Builds and shows in one step. The controller is returned even when nothing was shown, and it
     * can still move between pages or remove the guide.
     */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
