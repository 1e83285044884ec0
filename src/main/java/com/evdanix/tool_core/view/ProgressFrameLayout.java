package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A FrameLayout whose own children are the content. It shows one of four states: the content, a
 * loading spinner, an empty message, or an error message that retries when clicked.
 */
public class ProgressFrameLayout extends FrameLayout {

    private ProgressBar loadingView;
    private TextView messageView;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        show(null, null, null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView, null, null);
    }

    public void showEmpty(String message) {
        show(messageView(), message, null);
    }

    public void showError(View.OnClickListener retryListener) {
        show(messageView(), "加载失败，点击重试", retryListener);
    }

    /** Hides the content behind the loading spinner while a request runs. */
    public void hide() {
        showLoading();
    }

    /** Takes the spinner or message away and shows the content again. */
    public void dismiss() {
        showContent();
    }

    private TextView messageView() {
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return messageView;
    }

    /** Shows only the given state view (the content when it is null). */
    private void show(View stateView, String message, View.OnClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == loadingView || child == messageView;
            child.setVisibility(stateView == null ? (isStateView ? GONE : VISIBLE) : (child == stateView ? VISIBLE : GONE));
        }
        if (stateView == messageView && messageView != null) {
            messageView.setText(message);
            messageView.setOnClickListener(listener);
            messageView.setClickable(listener != null);
        }
    }

}
