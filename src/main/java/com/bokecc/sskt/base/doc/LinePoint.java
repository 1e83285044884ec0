package com.bokecc.sskt.base.doc;

/**
 * One point of a drawn line, in the page's relative coordinates.
 */
public class LinePoint {
    public double x;
    public double y;

    public LinePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
