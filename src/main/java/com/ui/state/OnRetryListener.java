package com.ui.state;

/** Told when the retry view of a StateLayoutManager's error layout is clicked. */
public interface OnRetryListener {
    void onRetry();
}
