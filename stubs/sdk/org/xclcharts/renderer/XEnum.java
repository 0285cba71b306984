// Stand-in for the XCL-Charts renderer: the chart options the app chooses.
package org.xclcharts.renderer;

public class XEnum {
    public enum BarCenterStyle { TICKMARKS }

    public enum AxisLineStyle { FILLCAP }

    public enum LabelLineFeed { ODD_EVEN }

    public enum PanMode { HORIZONTAL }

    public enum AnchorStyle { CAPRECT }
}
