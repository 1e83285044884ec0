/*
 * Forwards a BaseQuickAdapter item click to itemClickListenerNoDoubleClick only when more than
 * 1000 ms have passed since the last forwarded one.
 */
package com.evdanix.duiba.base_core.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表条目点击，间隔不足 MIN_CLICK_DELAY_TIME 的再次点击不处理
 */
public abstract class OnItemClickListenerNoDouble implements BaseQuickAdapter.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater: clicks at 5000 and 6000 ms forward only the first, and
        // dropped clicks leave the timestamp unchanged.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            itemClickListenerNoDoubleClick(adapter, view, position);
        }
    }

    public abstract void itemClickListenerNoDoubleClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
