// Stand-in for the XCL-Charts renderer: a chart with a data axis and a category axis. It keeps
// the data and options set on it; render() draws nothing.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;

import java.util.List;

/**
 * Every option, series and formatter set here is only kept in a field. The axis, grid, legend,
 * dy-line and clip parts come from getters and are changed in place, and of all this state only
 * getDyLineVisible and the DyLine's isInvalidate are read back. So no setting alters any output,
 * whereas in XCL-Charts these values shape what render draws.
 */
public abstract class AxesChart {
    private float left, top, right, bottom;
    private float width, height;
    private boolean roundBorder;
    private String title;
    private boolean panEnabled = true;
    private XEnum.PanMode panMode;
    private boolean highPrecision = true;
    private boolean dyLineVisible;
    private boolean axesClosed = true;
    private List<String> categories;
    private List<CustomLineData> customLines;
    private IFormatterDoubleCallBack itemLabelFormatter;
    private final DataAxis dataAxis = new DataAxis();
    private final Axis categoryAxis = new Axis();
    private final PlotGrid plotGrid = new PlotGrid();
    private final PlotLegend plotLegend = new PlotLegend();
    private final DyLine dyLine = new DyLine();
    private final ClipExt clipExt = new ClipExt();

    public void setPadding(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void showRoundBorder() {
        roundBorder = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void disablePanMode() {
        panEnabled = false;
    }

    public void setPlotPanMode(XEnum.PanMode panMode) {
        this.panMode = panMode;
    }

    public void disableHighPrecision() {
        highPrecision = false;
    }

    public void showDyLine() {
        dyLineVisible = true;
    }

    public boolean getDyLineVisible() {
        return dyLineVisible;
    }

    public DyLine getDyLine() {
        return dyLine;
    }

    public void setAxesClosed(boolean axesClosed) {
        this.axesClosed = axesClosed;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setCustomLines(List<CustomLineData> customLines) {
        this.customLines = customLines;
    }

    public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) {
        itemLabelFormatter = formatter;
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public Axis getCategoryAxis() {
        return categoryAxis;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    public PlotLegend getPlotLegend() {
        return plotLegend;
    }

    public ClipExt getClipExt() {
        return clipExt;
    }

    /** Draws nothing: no renderer is rebuilt here. */
    public void render(Canvas canvas) {
    }

    public static class Axis {
        private final Paint axisPaint = new Paint();
        private final Paint tickMarksPaint = new Paint();
        private final Paint tickLabelPaint = new Paint();
        private boolean visible = true;
        private boolean labelsVisible = true;
        private boolean tickMarksVisible = true;
        private float tickLabelRotateAngle;
        private IFormatterTextCallBack labelFormatter;
        private XEnum.AxisLineStyle axisLineStyle;
        private XEnum.LabelLineFeed labelLineFeed;

        public Paint getAxisPaint() {
            return axisPaint;
        }

        public Paint getTickMarksPaint() {
            return tickMarksPaint;
        }

        public Paint getTickLabelPaint() {
            return tickLabelPaint;
        }

        public void show() {
            visible = true;
        }

        public void showAxisLabels() {
            labelsVisible = true;
        }

        public void hideTickMarks() {
            tickMarksVisible = false;
        }

        public void setTickLabelRotateAngle(float angle) {
            tickLabelRotateAngle = angle;
        }

        public void setLabelFormatter(IFormatterTextCallBack formatter) {
            labelFormatter = formatter;
        }

        public void setAxisLineStyle(XEnum.AxisLineStyle style) {
            axisLineStyle = style;
        }

        public void setLabelLineFeed(XEnum.LabelLineFeed feed) {
            labelLineFeed = feed;
        }
    }

    /**
     * The range and step values are only stored, and no tick positions are worked out from them.
     */
    public static class DataAxis extends Axis {
        private double axisMax, axisMin, axisSteps, detailModeSteps;

        public void setAxisMax(double max) {
            axisMax = max;
        }

        public void setAxisMin(double min) {
            axisMin = min;
        }

        public void setAxisSteps(double steps) {
            axisSteps = steps;
        }

        public void setDetailModeSteps(double steps) {
            detailModeSteps = steps;
        }
    }

    public static class PlotGrid {
        private boolean horizontalLinesVisible;

        public void showHorizontalLines() {
            horizontalLinesVisible = true;
        }
    }

    public static class PlotLegend {
        private boolean visible = true;

        public void hide() {
            visible = false;
        }
    }

    /** The movable line that marks the point touched last. */
    public static class DyLine {
        private float x, y;
        private boolean invalidate;

        /** Moves the line; it needs a redraw only when the point changed. */
        public void setCurrentXY(float x, float y) {
            invalidate = x != this.x || y != this.y;
            this.x = x;
            this.y = y;
        }

        public boolean isInvalidate() {
            return invalidate;
        }
    }

    /** How far the plot reaches past the right edge, for panning. */
    public static class ClipExt {
        private float extRight;

        public void setExtRight(float extRight) {
            this.extRight = extRight;
        }
    }
}
