/*
 * Sign-in confirmation dialog that shows the points earned, flips its tag image and then closes
 * itself. The Builder inflates the layout, fills the texts and hands the tag image to the dialog.
 * show() sizes and centers the window and starts the timed animation. A public static map holds
 * seven fixed key-value pairs for callers.
 */
package com.evdanix.specialarea.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.R;

import java.util.HashMap;
import java.util.Map;

public class SpecialSignDialog extends Dialog {

    ImageView imgTag;
    /**
     * Keys 1 to 7 map to 3, 5, 9, 15, 20, 25 and 30; nothing in this class reads the map.
     */
    public final static Map<Integer, Integer> signMap = new HashMap<Integer, Integer>();

    static {
        signMap.put(1, 3);
        signMap.put(2, 5);
        signMap.put(3, 9);
        signMap.put(4, 15);
        signMap.put(5, 20);
        signMap.put(6, 25);
        signMap.put(7, 30);
    }


    public SpecialSignDialog(Context context) {
        super(context);
    }

    public SpecialSignDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    public void show() {

        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is 80 percent of the display, so a 1080-pixel display gives 864 pixels.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);


        // After showing, the sequence is: a 300 ms pause, a 500 ms flip of 540 degrees around the
        // Y axis (one and a half turns), another 300 ms, then dismiss. That is about 1.1 seconds
        // in all.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // imgTag is set only by Builder.create, so a dialog constructed directly has no
                // view to animate.
                ObjectAnimator animator = ObjectAnimator.ofFloat(imgTag, "rotationY", 0, 540);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 300);
                    }
                });
                animator.setDuration(500);
                animator.start();
            }
        }, 300);


    }

    public static class Builder {

        private Context context;
        private int value;


        public Builder setContent(int value) {
            this.value = value;
            return this;
        }


        public Builder(Context context) {
            this.context = context;
        }

        public SpecialSignDialog create() {
            final SpecialSignDialog dialog = new SpecialSignDialog(context, R.style.DialogTheme);
            View layout = LayoutInflater.from(context).inflate(R.layout.special_dialog_sign, null);

            TextView txt_value = (TextView) layout.findViewById(R.id.txt_value);
            TextView txt_content = (TextView) layout.findViewById(R.id.txt_content);

            // Zero or a negative value leaves both texts at their layout defaults. A positive
            // value such as 5 shows "+5" and a line saying today's sign-in is done with diligence
            // +5.
            if (value > 0) {
                txt_value.setText("+" + value);
                txt_content.setText("今日已签到，勤奋值+" + value);
            }

            // The image is handed to the dialog so that show() can animate it.
            dialog.imgTag = (ImageView) layout.findViewById(R.id.img_tag);
            dialog.setContentView(layout);

            return dialog;
        }
    }
}
