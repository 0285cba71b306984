/*
 * Formats the data-axis labels of SleepMonthChartView as whole numbers, e.g. "4.0" becomes "4".
 */
package com.meltarix.fivefamily.util;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterTextCallBack;

class SleepMonthTextFormatter implements IFormatterTextCallBack {
    final SleepMonthChartView chart;

    SleepMonthTextFormatter(SleepMonthChartView chart) {
        this.chart = chart;
    }

    /**
     * Throws NumberFormatException if value is not numeric. Otherwise it rounds to a whole number,
     * e.g. "12.6" becomes "13".
     */
    @Override
    public String textFormatter(String value) {
        // Double.parseDouble also accepts forms like "1e1" and surrounding spaces, and a null
        // value throws NullPointerException.
        Double tmp = Double.parseDouble(value);
        return new DecimalFormat("#0").format(tmp).toString();  
    }
}
