/*
 * Shows a looping loading image. startLoading sets the animation as the image background, starts
 * it and shows the view. stopLoading stops it and hides the view. recycleImage hands the image
 * view to ViewUtils2.recycleView. startLoading must have succeeded before stopLoading, because
 * loadingAnimation is assigned only there.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdanix.duiba.duiabang_core.R;
import com.evdanix.library.util.ViewUtils2;

/**
 * 使用方法：<br>
 * loadingView.startLoading();<br>
 * loadingView.stopLoading();<br>
 * loadingView.recycleImage();
 *
 */

public class LoadingView extends LinearLayout {
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.duiabang_loading_layout, this);
        loadingImage = (ImageView) findViewById(R.id.loading_imgv);
    }

    /**
     * 开始转动
     */
    public void startLoading() {
        // Any exception is printed, and the setVisibility call after it is then skipped.
        try {
            loadingImage.setBackgroundResource(R.drawable.duiabang_loading_anim);
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            loadingAnimation.start();
            this.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止转动
     */
    public void stopLoading() {
        // loadingAnimation is null until startLoading has run.
        loadingAnimation.stop();
        this.setVisibility(View.GONE);
    }

    /**
     * 回收bitmap等
     */
    public void recycleImage() {
        ViewUtils2.recycleView(loadingImage);
    }
}
