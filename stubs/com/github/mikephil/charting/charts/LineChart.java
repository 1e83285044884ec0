// Stands in for MPAndroidChart 3.1.0 (com.github.PhilJay, not served on Maven Central): only the members the question-bank reports call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a line through its points, scaled into the axes' ranges, with the point values above. */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private int gridBackgroundColor = Color.TRANSPARENT;
    private boolean touchEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is scheduled on the view port here, so there is nothing to drop. */
    public void clearAllViewportJobs() {
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public LineData getData() { return data; }
    public String getNoDataText() { return noDataText; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public void setNoDataText(String text) { noDataText = text; }
    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }
    /**
     * These touch and pinch flags are only stored and nothing reads them, so unlike MPAndroidChart
     * the chart never drags, zooms or highlights, whatever they are set to.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(gridBackgroundColor);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, getWidth() / 2f - paint.measureText(noDataText) / 2f, getHeight() / 2f, paint);
            return;
        }
        // Only the left axis sets the y range, and no legend, description or axis labels are
        // drawn, unlike MPAndroidChart, which draws the legend and description by default.
        float xMin = xAxis.getAxisMinimum(data.getXMin());
        float xMax = xAxis.getAxisMaximum(data.getXMax());
        float yMin = axisLeft.getAxisMinimum(data.getYMin());
        float yMax = axisLeft.getAxisMaximum(data.getYMax());
        float w = getWidth();
        float h = getHeight();
        paint.setTextSize(data.getValueTextSize());
        for (LineDataSet set : data.getDataSets()) {
            float lastX = 0;
            float lastY = 0;
            boolean first = true;
            for (Entry e : set.getValues()) {
                float px = xMax == xMin ? w / 2 : (e.getX() - xMin) / (xMax - xMin) * w;
                float py = yMax == yMin ? h / 2 : h - (e.getY() - yMin) / (yMax - yMin) * h;
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth());
                if (!first) canvas.drawLine(lastX, lastY, px, py, paint);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius(), paint);
                paint.setColor(data.getValueTextColor());
                String label = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                canvas.drawText(label, px, py - set.getCircleRadius() * 2, paint);
                lastX = px;
                lastY = py;
                first = false;
            }
        }
    }
}
