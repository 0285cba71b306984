/*
 * Formats the data-axis labels of StepWeekChartView: each label string is parsed as a double and
 * reprinted as a whole number.
 */
package com.meltarix.fivefamily.util;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterTextCallBack;

class StepWeekTextFormatter implements IFormatterTextCallBack {
    final StepWeekChartView chart;

    StepWeekTextFormatter(StepWeekChartView chart) {
        this.chart = chart;
    }

    /**
     * Throws NumberFormatException if value is not numeric. Otherwise it rounds to a whole number,
     * e.g. "12.6" becomes "13".
     */
    @Override
    public String textFormatter(String value) {
        Double tmp = Double.parseDouble(value);
        // No grouping separator is printed, so 12000 stays "12000".
        return new DecimalFormat("#0").format(tmp).toString();  
    }
}
