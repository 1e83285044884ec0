/*
 * Wraps the scroll-listening WebView with a switch that makes it ignore touch input. The flag
 * starts false, so touches pass through until setmIsBanTouchScreen(true) is called.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 帖子详情 webview
 */

public class TopicDetailWebView extends ScrollListennerWebView  {

    private boolean isBanTouchScreen=false;//是否忽略触摸事件

    public TopicDetailWebView(Context context) {
        super(context);
    }

    public TopicDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super reports the event as unhandled, so the WebView's
        // own touch handling does not run for it.
        if (isBanTouchScreen){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setmIsBanTouchScreen(boolean isBan){
        this.isBanTouchScreen=isBan;
    }

    public boolean isBanTouchScreen(){
        return isBanTouchScreen;
    }

}
