// Stand-in for the XCL-Charts renderer: a bar chart that keeps its series and options and draws
// nothing.
package org.xclcharts.chart;

import org.xclcharts.renderer.AxesChart;
import org.xclcharts.renderer.XEnum;

import java.util.List;

public class BarChart extends AxesChart {
    private List<BarData> dataSource;
    private XEnum.BarCenterStyle barCenterStyle;
    private final Bar bar = new Bar();

    public void setDataSource(List<BarData> dataSource) {
        this.dataSource = dataSource;
    }

    public Bar getBar() {
        return bar;
    }

    public void setBarCenterStyle(XEnum.BarCenterStyle style) {
        barCenterStyle = style;
    }

    /** How the bars look. */
    public static class Bar {
        private boolean itemLabelVisible;
        private float barInnerMargin;

        public void setItemLabelVisible(boolean visible) {
            itemLabelVisible = visible;
        }

        public void setBarInnerMargin(float margin) {
            barInnerMargin = margin;
        }
    }
}
