// Stands in for MPAndroidChart 3.1.0 (com.github.PhilJay, not served on Maven Central): only the members the question-bank reports call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;
    private float lineWidth = 2.5f;
    private float circleRadius = 8f;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }
    public String getLabel() { return label; }
    public int getEntryCount() { return values.size(); }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleColor() { return circleColor; }
    /**
     * The width is stored as given, unlike MPAndroidChart, which clamps it to 0 through 10 and
     * converts it from dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public float getCircleRadius() { return circleRadius; }
}
