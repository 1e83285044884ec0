/*
 * Builds default state views for a ViewSwitcher and defines the state numbers that BaseActivity
 * and BaseFragment pass to setState. install fills only the slots that are still empty, so a view
 * a screen registered before calling setViewSwitcher is kept. Both error views send their clicks
 * to the same retry listener.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.ssx.lib_common.ui.holder.BaseHolder;
import com.evdanix.ssx.lib_common.ui.holder.ClickableHolder;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;

/** The loading, error, network-error and empty views that a screen's ViewSwitcher shows. */
class StateViews {

    /**
     * These are the keys into switcher.views; install makes no view for STATE_NORMAL.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_ERROR = 2;
    static final int STATE_EMPTY = 3;
    static final int STATE_NETWORK_ERROR = 4;

    /**
     * Gives the switcher the state views it has none for yet; a click on an error view goes to the
     * listener.
     */
    static void install(Context context, ViewSwitcher switcher, BaseHolder.OnItemClickListener2 retryListener) {
        if (switcher.views.get(STATE_LOADING) == null) {
            FrameLayout loading = new FrameLayout(context);
            // The spinner keeps its own size and is centred in its frame.
            loading.addView(new ProgressBar(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            switcher.setLoadingHolder(new BaseHolder(loading, null) {
            });
        }
        if (switcher.views.get(STATE_ERROR) == null) {
            switcher.setErrorHolder(new ClickableHolder(message(context, "加载失败，点击重试"), View.NO_ID, View.NO_ID, retryListener));
        }
        if (switcher.views.get(STATE_NETWORK_ERROR) == null) {
            switcher.setNetworkErrorHolder(new ClickableHolder(message(context, "网络未连接，点击重试"), View.NO_ID, View.NO_ID, retryListener));
        }
        // The empty view goes straight into the views map with no holder and gets no click
        // listener.
        if (switcher.views.get(STATE_EMPTY) == null) switcher.views.append(STATE_EMPTY, message(context, "暂无数据"));
    }

    /**
     * A centred plain text view, used for the two error placeholders and the empty placeholder.
     */
    private static TextView message(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
