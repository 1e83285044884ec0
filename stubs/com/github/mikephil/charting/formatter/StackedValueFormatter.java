// Stands in for MPAndroidChart 3.1.0 (com.github.PhilJay, not served on Maven Central): only the members the question-bank reports call.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** The value with the given number of decimals and the suffix appended (e.g. "85.5分"). */
public class StackedValueFormatter extends ValueFormatter {
    private final String suffix;
    private final DecimalFormat format;

    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        this.suffix = suffix;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('0');
        }
        format = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + suffix;
    }
}
