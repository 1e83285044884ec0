// Stands in for MPAndroidChart 3.1.0 (com.github.PhilJay, not served on Maven Central): only the members the question-bank reports call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;
    private ValueFormatter valueFormatter;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 9f;
    private float yMin;
    private float yMax;
    private float xMin;
    private float xMax;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    /** Works out the data's x and y range again. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE; yMax = -Float.MAX_VALUE; xMin = Float.MAX_VALUE; xMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (Entry e : set.getValues()) {
                yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
                xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
            }
        }
    }

    public int getDataSetCount() { return dataSets.size(); }
    public LineDataSet getDataSetByIndex(int index) { return dataSets.get(index); }
    public List<LineDataSet> getDataSets() { return dataSets; }
    /**
     * This setter and the value text setters below keep the setting on this object only, unlike
     * MPAndroidChart's ChartData, which passes it on to each data set and ignores a null
     * formatter.
     */
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }
    public float getXMin() { return xMin; }
    public float getXMax() { return xMax; }
}
