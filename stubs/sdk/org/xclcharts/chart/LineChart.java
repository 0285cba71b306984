// Stand-in for the XCL-Charts renderer: a line chart that keeps its series and options and draws
// nothing.
package org.xclcharts.chart;

import org.xclcharts.renderer.AxesChart;

import java.util.List;

public class LineChart extends AxesChart {
    private List<LineData> dataSource;
    private boolean lineAxisIntersectVisible = true;

    public void setDataSource(List<LineData> dataSource) {
        this.dataSource = dataSource;
    }

    public void setLineAxisIntersectVisible(boolean visible) {
        lineAxisIntersectVisible = visible;
    }
}
