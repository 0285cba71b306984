// Stand-in for the XCL-Charts renderer: formats the label of a data point.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
    String doubleFormatter(Double value);
}
