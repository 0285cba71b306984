/*
 * Parses each data-axis label string as a double and reprints it as a whole number, for the axis
 * of SleepWeekChartView.
 */
package com.meltarix.fivefamily.util;

import java.text.DecimalFormat;

import org.xclcharts.common.IFormatterTextCallBack;

class SleepWeekTextFormatter implements IFormatterTextCallBack{
	final SleepWeekChartView chart;
	SleepWeekTextFormatter(SleepWeekChartView chart){
		this.chart=chart;
	}
	@Override
	public String textFormatter(String value) {
		// The value must parse as a double, or a NumberFormatException is thrown. "#0" rounds to a
		// whole number, so "12.6" gives "13".
		Double tmp = Double.parseDouble(value);
		// The pattern has no grouping separator, so 12000 prints as "12000".
		String label = new DecimalFormat("#0").format(tmp).toString();
		
		return (label);
	}

	
}
