/*
 * A view holding one on/off flag, drawn as a rounded track, green when on and light grey when off,
 * with a white knob at the right or left end. A click flips the flag and then calls the listener
 * with the new state. setSwitchOn alone redraws the view but does not call the listener.
 */
package com.evdanix.ssx.lib_common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch drawn as a track with a knob; a click flips it and tells the listener. */
public class DrawableSwitch extends View {

    public interface OnSwitchListener {
        void onSwitch(boolean state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean switchOn;
    private OnSwitchListener listener;

    public DrawableSwitch(Context context) {
        this(context, null);
    }

    public DrawableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setSwitchOn(!switchOn);
            if (listener != null) listener.onSwitch(switchOn);
        });
    }

    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
        invalidate();
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(switchOn ? Color.rgb(0x4C, 0xAF, 0x50) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob sits one radius in from its end and is 80% of half the height; for example, a
        // 100 by 40 switch that is on has its knob at x 80 with radius 16.
        canvas.drawCircle(switchOn ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }
}
