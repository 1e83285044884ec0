/*
 * Link span that draws itself from a LinkConfig and forwards clicks and long clicks to the
 * config's listeners, passing the link text. While pressed it fills its background with the link
 * colour faded by the configured alpha. Both click paths reset LongPressLinkMovementMethod.pressed
 * 500 ms later.
 */
package com.zalnerio;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PressableLinkSpan extends ClickableSpan {

    private final LinkConfig config;
    /**
     * Set through setPressed by LongPressLinkMovementMethod and read in updateDrawState.
     */
    public boolean pressed = false;

    public PressableLinkSpan(LinkConfig config) {
        this.config = config;
    }

    @Override
    public void onClick(View widget) {
        // The listener is optional. With none set, a click only schedules the flag reset.
        if (config.getClickListener() != null) {
            config.getClickListener().onLinkClick(config.getText());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LongPressLinkMovementMethod.pressed = false;
            }
        }, 500);
    }

    public void dispatchLongClick(View widget) {
        if (config.getLongClickListener() != null) {
            config.getLongClickListener().onLinkLongClick(config.getText());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LongPressLinkMovementMethod.pressed = false;
            }
        }, 500);
    }

    /**
     * Scales only the alpha channel. Example: colour 0xFF33B5E5 with alpha 0.2 gives round(255 ×
     * 0.2) = 51, which is 0x3333B5E5.
     */
    public int blendColor(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(config.isUnderlined());
        ds.setColor(config.getColor());
        // A background of 0 is fully transparent, so an unpressed link shows no highlight.
        ds.bgColor = pressed ? blendColor(config.getColor(), config.getPressedAlpha()) : 0;
    }

    /**
     * Only changes the field; the new background appears the next time the span is drawn.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

}
