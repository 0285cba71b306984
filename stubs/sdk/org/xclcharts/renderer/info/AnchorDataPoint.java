// Stand-in for the XCL-Charts renderer: a marked point (series, index in it, marker style).
package org.xclcharts.renderer.info;

import org.xclcharts.renderer.XEnum;

public class AnchorDataPoint {
    private final int seriesId;
    private final int childId;
    private final XEnum.AnchorStyle style;

    public AnchorDataPoint(int seriesId, int childId, XEnum.AnchorStyle style) {
        this.seriesId = seriesId;
        this.childId = childId;
        this.style = style;
    }
}
