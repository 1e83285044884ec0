/*
 * Chart value formatter that prints a value as a whole number with grouping and a trailing percent
 * sign; for example, 12.4 gives "12 %".
 */
package com.evdanix.qbank.view;

import java.text.DecimalFormat;

public class PercentFormatter extends com.github.mikephil.charting.formatter.ValueFormatter
{
    public DecimalFormat decimalFormat;

    public PercentFormatter() {
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value) + " %";
    }

}
