// Stands in for MPAndroidChart 3.1.0 (com.github.PhilJay, not served on Maven Central): only the members the question-bank reports call.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** The text drawn for a point's value. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
