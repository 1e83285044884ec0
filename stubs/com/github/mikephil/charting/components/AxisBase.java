// Stands in for MPAndroidChart 3.1.0 (com.github.PhilJay, not served on Maven Central): only the members the question-bank reports call.
package com.github.mikephil.charting.components;

/** An axis: its range (set or taken from the data), labels and grid. */
public abstract class AxisBase extends ComponentBase {
    protected boolean drawLabels = true;
    protected boolean drawAxisLine = true;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected int textColor = 0xFF000000;
    protected float textSize = 10f;
    protected int gridColor = 0xFFCCCCCC;
    protected int axisLineColor = 0xFF888888;
    protected float xOffset;
    protected float yOffset;
    protected float spaceMin;
    protected Float axisMinimum;
    protected Float axisMaximum;
    protected float[] gridDash;

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    /**
     * The count and flag are stored as given, unlike MPAndroidChart, which clamps the count to the
     * range 2 to 25.
     */
    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }
    public void setTextColor(int color) { textColor = color; }
    public void setTextSize(float size) { textSize = size; }
    public void setGridColor(int color) { gridColor = color; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void setXOffset(float offset) { xOffset = offset; }
    public void setYOffset(float offset) { yOffset = offset; }
    public void setSpaceMin(float space) { spaceMin = space; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDash = new float[] {lineLength, spaceLength, phase}; }

    /**
     * This takes the data minimum as an argument; the library's getAxisMinimum takes none and
     * returns the value its calculate step stored.
     */
    public float getAxisMinimum(float dataMin) { return axisMinimum != null ? axisMinimum : dataMin - spaceMin; }
    public float getAxisMaximum(float dataMax) { return axisMaximum != null ? axisMaximum : dataMax; }
    public int getLabelCount() { return labelCount; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public int getTextColor() { return textColor; }
    public float getTextSize() { return textSize; }
    public int getGridColor() { return gridColor; }
}
