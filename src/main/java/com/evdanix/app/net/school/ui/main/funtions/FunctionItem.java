/*
 * Base home row holding a fixed view type that the adapter switches on.
 */
package com.evdanix.app.net.school.ui.main.funtions;

/**
 * 首页item
 */
public class FunctionItem {
    public int getViewType() {
        return viewType;
    }

    private int viewType;

    public FunctionItem(int viewType) {
        this.viewType = viewType;
    }
}
