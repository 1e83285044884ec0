/*
 * FrameLayout that overlays one status child, for loading or for an error, failure, no data or no
 * network, over its other content. currentView tracks that child. Each show call removes the
 * previous one before inflating and adding a new one, so at most one status child is attached
 * through these methods. The public variants only set default text and then funnel into
 * showLoadingMessage or showExceptionView.
 */
package com.evdanix.clockin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.clockin.R;

public class LoaddingLayout extends FrameLayout {

    /**
     * The status child added last. hideCurrentView detaches it but keeps the reference, so a later
     * show calls removeView on it again, which does nothing for a view that is no longer a child.
     */
    View currentView = null;

    public LoaddingLayout(Context context) {
        super(context);
    }

    public LoaddingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaddingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showLoading() {
        showLoadingMessage("加载中..");
    }

    public void showLoadingMessage(String message) {
        if (currentView != null) {
            removeView(currentView);
        }
        // attachToRoot is false so the layout params are resolved against this layout while
        // addView does the single attach.
        currentView = LayoutInflater.from(getContext()).inflate(R.layout.clock_loadding_layout, this, false);
        // The loading layout must contain clock_loadding_text_tv; otherwise findViewById returns
        // null and setText throws.
        TextView textView = (TextView) currentView.findViewById(R.id.clock_loadding_text_tv);
        textView.setText(message);
        addView(currentView);
    }

    public void hideCurrentView() {
        if (currentView != null) {
            removeView(currentView);
        }
    }

    public void showLoadFailed() {
        showErrorMessage("加载失败");
    }

    public void showErrorMessage(String message) {
        // -1 selects the default exception layout.
        showErrorLayout(message, -1);
    }

    public void showErrorLayout(String message, int imgId) {
        showExceptionView(message, imgId);
    }

    public void showCustomError(String message, int imgId) {
        showExceptionView(message, imgId);
    }

    public void showNoData() {
        showErrorNotice("无数据");
    }

    public void showErrorNotice(String message) {
        showCustomError(message, -1);
    }

    public void showNoNetwork() {
        showFailureMessage("无网络");
    }

    public void showFailureMessage(String message) {
        showDefaultError(message);
    }

    private void showDefaultError(String message) {
        showExceptionView(message, -1);
    }

    private void showExceptionView(String message, int imgId) {
        if (currentView != null) {
            removeView(currentView);
        }

        // Any positive imgId is inflated as a layout resource, not as an image. That layout must
        // contain clock_loadding_exception_text_tv, or setText below throws. Zero or negative
        // values fall back to the default layout.
        if (imgId > 0) {
            currentView = LayoutInflater.from(getContext()).inflate(imgId, this, false);
        } else {
            currentView = LayoutInflater.from(getContext()).inflate(R.layout.clock_loadding_exception_layout, this, false);
        }

        TextView textView = (TextView) currentView.findViewById(R.id.clock_loadding_exception_text_tv);
        textView.setText(message);
        addView(currentView);
    }
}
