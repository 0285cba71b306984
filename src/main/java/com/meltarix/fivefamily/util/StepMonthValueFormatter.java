/*
 * Formats each plotted point value of StepMonthChartView as a whole number, with no decimals and
 * no grouping separator.
 */
package com.meltarix.fivefamily.util;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterDoubleCallBack;

class StepMonthValueFormatter implements IFormatterDoubleCallBack {
    final StepMonthChartView chart;

    StepMonthValueFormatter(StepMonthChartView chart) {
        this.chart = chart;
    }

    /**
     * "#0" rounds to a whole number using half-even rounding, so 2.5 gives "2" and 3.5 gives "4".
     */
    @Override
    public String doubleFormatter(Double value) {
        // A new DecimalFormat is built on every call, so no formatter state is shared between
        // calls.
        return new DecimalFormat("#0").format(value).toString();  
    }
}
