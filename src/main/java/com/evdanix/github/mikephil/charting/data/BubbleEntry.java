/*
 * Entry subtype whose protected constructor passes null to Entry and adds nothing else.
 */
package com.evdanix.github.mikephil.charting.data;

public class BubbleEntry extends Entry {

    protected BubbleEntry() {
        super(null);
    }

}
