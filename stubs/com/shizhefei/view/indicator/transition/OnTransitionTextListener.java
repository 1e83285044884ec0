// Stand-in for the ViewPagerIndicator library (com.shizhefei): the members the app calls.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Gives the selected tab's text the selected colour and size, the others the unselected ones.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;
    private boolean sizeSet;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.sizeSet = true;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Colour and size jump at 0.5, unlike the library, which blends both between the two
            // values by selectPercent.
            textView.setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
            if (sizeSet) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectPercent >= 0.5f ? selectSize : unSelectSize);
            }
        }
    }
}
