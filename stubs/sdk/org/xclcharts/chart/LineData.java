// Stand-in for the XCL-Charts renderer: one line series (key, values, colour).
package org.xclcharts.chart;

import java.util.List;

public class LineData {
    private final String key;
    private final List<Double> data;
    private final int color;

    public LineData(String key, List<Double> data, int color) {
        this.key = key;
        this.data = data;
        this.color = color;
    }
}
