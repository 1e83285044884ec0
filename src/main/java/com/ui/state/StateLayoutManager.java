/*
 * Puts an optional content view and lazily inflated empty and error layouts as children of one
 * FrameLayout, which the caller places through getRootLayout. Each show method makes the chosen
 * child visible, or none when that state has no view, and sets every other child to GONE. The
 * empty and error views are inflated on their first show call and reused after that; a layout id
 * of 0 means that state has no view. The Builder supplies every setting, and only the empty view's
 * top margin can change after build.
 */
package com.ui.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a content view with an empty and an error layout in one root layout and shows one of
 * them at a time. The view with retryViewId in the error layout calls the OnRetryListener.
 */
public class StateLayoutManager {

    private final FrameLayout rootLayout;
    private final View contentView;
    private final int emptyLayoutId;
    private final int errorLayoutId;
    private final int retryViewId;
    private final OnRetryListener onRetryListener;
    private View emptyView;
    private View errorView;
    /**
     * -1 means no margin was set, and showEmpty then keeps the margin from the inflated layout's
     * own params.
     */
    private int emptyTopMargin = -1;

    private StateLayoutManager(Builder builder) {
        contentView = builder.contentView;
        emptyLayoutId = builder.emptyLayoutId;
        errorLayoutId = builder.errorLayoutId;
        retryViewId = builder.retryViewId;
        onRetryListener = builder.onRetryListener;
        rootLayout = new FrameLayout(builder.context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentView != null) {
            // A View can have only one parent, and addView throws IllegalStateException for a view
            // still attached elsewhere.
            if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
            rootLayout.addView(contentView);
        }
    }

    public View getRootLayout() {
        return rootLayout;
    }

    /** Places the empty view the given number of dp below the top of the root layout. */
    public void setEmptyTopMargin(float topMarginDp) {
        // Converts dp to pixels, rounding half up: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
        // The margin applies at once if the empty view exists, otherwise when showEmpty inflates
        // it.
        emptyTopMargin = (int) (topMarginDp * rootLayout.getResources().getDisplayMetrics().density + 0.5f);
        if (emptyView != null) placeEmptyView();
    }

    private void placeEmptyView() {
        // The cast holds because inflate passes rootLayout as the parent, so the view gets
        // FrameLayout params, which extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        params.topMargin = emptyTopMargin;
        emptyView.setLayoutParams(params);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        // Inflates only once. With no empty layout id, emptyView stays null and show hides every
        // child, the content included.
        if (emptyView == null && emptyLayoutId != 0) {
            emptyView = inflate(emptyLayoutId);
            if (emptyTopMargin >= 0) placeEmptyView();
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null && errorLayoutId != 0) {
            errorView = inflate(errorLayoutId);
            // A retryViewId of 0, or an id the error layout lacks, leaves retry unwired. The click
            // listener is attached only at this first inflation.
            View retryView = retryViewId == 0 ? null : errorView.findViewById(retryViewId);
            if (retryView != null && onRetryListener != null) retryView.setOnClickListener(v -> onRetryListener.onRetry());
        }
        show(errorView);
    }

    private View inflate(int layoutId) {
        // attachToRoot false lets the layout's root attributes form params from rootLayout without
        // attaching the view; addView then attaches it.
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(layoutId, rootLayout, false);
        rootLayout.addView(view);
        return view;
    }

    private void show(View shown) {
        // Walks every child, so views a caller added to the root layout are hidden too.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int emptyLayoutId;
        private int errorLayoutId;
        private int retryViewId;
        private OnRetryListener onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder newBuilder(Context context) {
            return new Builder(context);
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder emptyLayout(int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }

        public Builder errorLayout(int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }

        public Builder retryViewId(int retryViewId) {
            this.retryViewId = retryViewId;
            return this;
        }

        public Builder onRetryListener(OnRetryListener onRetryListener) {
            this.onRetryListener = onRetryListener;
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }
}
