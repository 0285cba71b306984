// Stand-in for the XCL-Charts renderer: a custom line across the plot (the app adds none).
package org.xclcharts.chart;

public class CustomLineData {
}
