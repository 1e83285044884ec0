/*
 * Groups three one-method callback interfaces for click, text and delayed-number events.
 */
package com.evdanix.tool_core.base;

import android.view.View;

public class Listeners {

    public interface ClickListener {
        void onClick(View v);
    }

    public interface TextListener {
        void onText(CharSequence charSequence);
    }

    public interface DelayListener {
        void onDelay(Long number);
    }


}
