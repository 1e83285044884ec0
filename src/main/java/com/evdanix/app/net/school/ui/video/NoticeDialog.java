/*
 * A non-cancelable two-button notice dialog that callers configure with chained setters before
 * showing it. Title, content and right-button text go into the saved state and come back on
 * recreation. onCreateView builds the view from the stored fields and sizes the window. The right
 * button always dismisses after its listener runs, while the left button dismisses only when it
 * has no listener.
 */
package com.evdanix.app.net.school.ui.video;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.app.net.school.R;

/**
 * 功能说明：VIP视频全部权限对话框
 */
public class NoticeDialog extends DialogFragment {
    /**
     * A null or empty value leaves the layout's own text in place.
     */
    String title = null,content = null,leftText = null,rightText = null;
    /**
     * Applied to the buttons when the view is built; both start visible.
     */
    int leftVisibility = View.VISIBLE,rightVisibility = View.VISIBLE;
    View.OnClickListener leftListener,rightListener;
    View rootView;
    TextView titleView,contentView,leftButton,rightButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialog2);
        // Listeners cannot go into a Bundle, so a recreated dialog has none. Both buttons then
        // only dismiss.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", title);
            content = savedInstanceState.getString("content", content);
            rightText = savedInstanceState.getString("rightText", rightText);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
        outState.putString("rightText", rightText);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must be called before content is added to the window, so it runs before
        // the view is inflated and returned.
        android.view.Window window = getDialog().getWindow();
        if(null!=window){
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        initViews();
        return rootView;
    }

    private void initViews(){
        // Inflated with no parent, so the root's XML layout params are not applied; the window
        // size set at the end of this method takes their place.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sch_dialog_video,null);
        titleView = rootView.findViewById(R.id.tv_dialog_title);
        contentView = rootView.findViewById(R.id.tv_dialog_content);
        leftButton = rootView.findViewById(R.id.tv_dialog_left);
        rightButton = rootView.findViewById(R.id.tv_dialog_right);
        if(!TextUtils.isEmpty(title))
            titleView.setText(title);

        if(!TextUtils.isEmpty(content))
            contentView.setText(content);

        if(!TextUtils.isEmpty(leftText))
            leftButton.setText(leftText);

        if(!TextUtils.isEmpty(rightText))
            rightButton.setText(rightText);

        // The left button forwards to leftListener when set. It does not dismiss then,
        // so callers that want it closed dismiss it themselves.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // The listener runs first, then the dialog always closes, so right-button listeners need
        // not dismiss it.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                dismiss();
            }
        });

        leftButton.setVisibility(leftVisibility);
        rightButton.setVisibility(rightVisibility);
        // Back presses and outside taps cannot close the dialog; only its buttons can.
        setCancelable(false);
        android.view.Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fills the screen width, takes its content's height and is centered.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Each setter only stores a field and returns this for chaining, so it must run before show
     * builds the view.
     */
    public NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public NoticeDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public NoticeDialog setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public NoticeDialog setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }
}
