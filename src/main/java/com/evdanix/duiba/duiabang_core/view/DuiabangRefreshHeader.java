/*
 * A pull-to-refresh header that shows a still start image while pulling and a frame animation
 * while refreshing. onStateChanged shows the start image again on None and PullDownToRefresh.
 * onStartAnimator hides the start image, shows the animated one and starts it. onFinish stops the
 * animation and asks the layout to hold for 500 milliseconds. Every state shown here sets the text
 * to empty.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class DuiabangRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView stateText;
    private ImageView animView,startAnimView;
    private AnimationDrawable animationDrawable;

    public DuiabangRefreshHeader(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public DuiabangRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DuiabangRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.duiabang_list_headerview, this);
        stateText = (TextView) findViewById(R.id.tv_refreshstate);
        animView = (ImageView) findViewById(R.id.iv_animation);
        startAnimView = (ImageView) findViewById(R.id.iv_animationstart);
        animView.setImageResource(R.drawable.duiabang_head_refreshing_animation);
        // The cast relies on the resource being an AnimationDrawable. Later calls do not
        // null-check it.
        animationDrawable = (AnimationDrawable) animView.getDrawable();
    }

    //<editor-fold desc="RefreshHeader">
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // The start image is swapped out before the frames begin, so only one image shows at a
        // time.
        startAnimView.setVisibility(GONE);
        animView.setVisibility(VISIBLE);
        animationDrawable.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Both branches set the same empty text.
        if (success) {
            stateText.setText("");
        } else {
            stateText.setText("");
        }
        animationDrawable.stop();
        // Milliseconds the layout holds the finished state before moving on.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // States not listed leave the views as they are.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                startAnimView.setVisibility(VISIBLE);
                animView.setVisibility(GONE);
                stateText.setText("");
                break;
            case Refreshing:
                stateText.setText("");
                break;
            case ReleaseToRefresh:
                stateText.setText("");
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Always Translate, regardless of attributes.
        return SpinnerStyle.Translate;
    }
    //</editor-fold>
}
