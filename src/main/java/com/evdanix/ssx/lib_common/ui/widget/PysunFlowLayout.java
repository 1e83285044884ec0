package com.evdanix.ssx.lib_common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A FlowLayout that keeps the chain type its rows are spread by. */
public class PysunFlowLayout extends FlowLayout {

    private int chainType;

    public PysunFlowLayout(Context context) {
        super(context);
    }

    public PysunFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChainType(int chainType) {
        this.chainType = chainType;
        requestLayout();
    }
}
