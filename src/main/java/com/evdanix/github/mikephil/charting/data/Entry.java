package com.evdanix.github.mikephil.charting.data;

/**
 * A chart entry: the value it stands for and the data object it carries.
 */
public class Entry {

    private float y = 0f;

    private Object data;

    protected Entry(Object data) {
        this.data = data;
    }

    /**
     * The entry's value.
     */
    public float a() {
        return y;
    }
}
