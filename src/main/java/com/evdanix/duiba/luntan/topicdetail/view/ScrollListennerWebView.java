/*
 * Passes each scroll change of the WebView to at most one listener, after WebView's own handling
 * has run. The listener gets the old position first, then the new one.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 报告滚动位置变化的 WebView
 */
public class ScrollListennerWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int oldl, int oldt, int l, int t);
    }

    private OnScrollChangeListener onScrollChangeListener;

    public ScrollListennerWebView(Context context) {
        super(context);
    }

    public ScrollListennerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListennerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // Reorders the arguments: WebView gives new then old, and the listener takes old then
            // new.
            onScrollChangeListener.onScrollChanged(oldl, oldt, l, t);
        }
    }
}
