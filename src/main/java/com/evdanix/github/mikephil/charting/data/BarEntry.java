package com.evdanix.github.mikephil.charting.data;

/**
 * Entry class for the BarChart.
 */
public class BarEntry extends Entry {

    protected BarEntry() {
        super(null);
    }

    @Override
    public float a() {
        return super.a();
    }

}
