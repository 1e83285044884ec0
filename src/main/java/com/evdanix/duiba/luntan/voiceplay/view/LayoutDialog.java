/*
 * An AlertDialog whose content is a layout inflated once in the constructor and installed in
 * onCreate. Because contentView is public and exists before show, callers can find and set its
 * child views before the dialog is displayed.
 */
package com.evdanix.duiba.luntan.voiceplay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutDialog extends AlertDialog {
    int layoutId;//内容视图布局id
    public View contentView;//内容视图
    Context context;

    /**
     * 初始化内容视图
     */
    public LayoutDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.context = context;//上下文
        this.layoutId = layoutId;
        // Inflated with a null parent, so the layout's root layout params are not applied.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 显示内容视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(contentView);
    }


}
