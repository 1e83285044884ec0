// Stand-in for the ViewPagerIndicator library (com.shizhefei): the members the app calls.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * A plain coloured bar of the given height (and width, once set).
 */
public class ColorBar implements ScrollBar {
    private final int color;
    private final int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public ColorBar setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
