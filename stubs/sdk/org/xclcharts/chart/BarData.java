// Stand-in for the XCL-Charts renderer: one bar series (key, values, per-bar colours, colour).
package org.xclcharts.chart;

import java.util.List;

public class BarData {
    private final String key;
    private final List<Double> data;
    private final List<Integer> dataColor;
    private final int color;

    public BarData(String key, List<Double> data, List<Integer> dataColor, int color) {
        this.key = key;
        this.data = data;
        this.dataColor = dataColor;
        this.color = color;
    }
}
