// Stands in for MPAndroidChart 3.1.0 (com.github.PhilJay, not served on Maven Central): only the members the question-bank reports call.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private float spaceTop = 10f;
    private boolean inverted;
    private boolean drawZeroLine;

    /** Not starting at zero lets the data's minimum (or the set minimum) start the axis. */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) setAxisMinimum(0f); else axisMinimum = null;
    }

    public void setSpaceTop(float percent) { spaceTop = percent; }
    public void setInverted(boolean enabled) { inverted = enabled; }
    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }

    @Override
    public float getAxisMaximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax + Math.abs(dataMax) * spaceTop / 100f;
    }
}
