/*
 * Entry subtype that passes null to Entry's constructor and keeps a() as inherited.
 */
package com.evdanix.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    protected CandleEntry() {
        super(null);
    }

    @Override
    public float a() {
        return super.a();
    }

}
