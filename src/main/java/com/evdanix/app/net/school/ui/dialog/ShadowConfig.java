package com.evdanix.app.net.school.ui.dialog;

/**
 * Where a guide dialog cuts its clear hole: a view's left and top on screen and its width and
 * height (read as right and bottom), over a dimmed screen.
 */
public class ShadowConfig {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    /**
     * The cash-out guide's tip and clip images (drawable ids); none unless set.
     */
    private int cornerRadius;
    private int offsetX;
    /**
     * The cash-out guide's clip and tip placement (see DrawCashGuideDialog): where the clip sits
     * by the hole, where the tip sits, and the tip's horizontal and vertical offsets.
     */
    private int shadowRadius;
    private int offsetY;
    private int[] shadowColors = {0, 0};

    public ShadowConfig(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getShadowColor() {
        return 0x99000000;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int[] getShadowColors() {
        return shadowColors;
    }
}
