/*
 * Draws a line chart on a canvas: dashed grid rows with left-side labels, an x-axis with time
 * labels, a polyline through the values given to setData, and a thick bar for one sleep span read
 * from the first record of the health data query. setData stores the labels, values and display
 * size, which onMeasure and onDraw then read, so it needs to run before the view is measured. Each
 * drawn column is saved as a tappable point. onTouchEvent hit-tests those points and stores the
 * tapped title and value, which the next onDraw marks with circles and text.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.PointBean;
import com.meltarix.greendao.HealthData;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 *
 */
public class ChartView extends View {
	private Paint axisPaint, labelPaint, linePaint, gridPaint, titlePaint,
			selectedPaint, alertPaint;
	public String[] xLabels, yLabels, dataValues;
	private int displayWidth, displayHeight;

	/**
	 * Screen width is read once when the view is built. The column width is one twenty-sixth of it
	 * (1080 px gives 41 px columns), and the chart spans the full screen width.
	 */
	WindowManager wm = (WindowManager) getContext().getSystemService(
			Context.WINDOW_SERVICE);
	int screenWidth = wm.getDefaultDisplay().getWidth();
	public int originX = 0, baseY = 600, columnWidth = screenWidth / 26, rowHeight = 60,
			chartWidth = screenWidth, maxHeight = 300;
	public String sleepLabel = "睡眠时间";
	int sleepHours;
	/**
	 * Filled during onDraw with the label position, title and value of each column; onTouchEvent
	 * searches it for the tapped point.
	 */
	private List<PointBean> points = new ArrayList<PointBean>(); // 需要处理的点的集合
	/**
	 * Set by onTouchEvent. Before any tap they stay 0 and empty, so the value marker's y comes
	 * from valueToY's -999 result.
	 */
	private float selectedX, selectedY;
	private String selectedTitle = "";// 12/12
	private String selectedValue = "";// 37.7

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置画布要显示的内容：底部X轴标签、左侧Y轴标签和一组数据。
	 * 
	 * @param xLabels
	 *            X轴坐标显示
	 * @param yLabels
	 *            Y轴坐标显示
	 * @param dataValues
	 *            X轴标签对应的数据
	 */
	public void setData(String[] xLabels, String[] yLabels, String[] dataValues,
			Display display) {
		this.xLabels = xLabels;
		this.yLabels = yLabels;
		this.dataValues = dataValues;
		this.displayWidth = display.getWidth();
		this.displayHeight = display.getHeight();
	}

	// 画折线
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		axisPaint = new Paint(); // 坐标轴画笔
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(Color.WHITE);
		 axisPaint.setTextSize(25); // 文字大小
		gridPaint = new Paint(); // 轴线格画笔
		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		gridPaint.setPathEffect(effects);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(Color.parseColor("#808b98"));
		labelPaint = new Paint(); // 文字画笔
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(Color.parseColor("#808b98"));
		labelPaint.setTextSize(22);
		linePaint = new Paint(); // 绘制折线的画笔
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#ff5722"));
		linePaint.setTextSize(22);
		linePaint.setStrokeWidth(4);
		selectedPaint = new Paint();
		selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(Color.parseColor("#37b99c"));
		titlePaint = new Paint();
		titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(22);
		alertPaint = new Paint();
		alertPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		alertPaint.setAntiAlias(true);
		alertPaint.setColor(Color.RED);
		alertPaint.setTextSize(30);
		Paint sleepPaint = new Paint();
		sleepPaint.setColor(Color.WHITE);
		sleepPaint.setStrokeWidth(20);
		List<HealthData> list = DaoManager.getInstance().findHealthDataOrderByDate();
		if (list != null) {
			Log.d("TAG","这里呢="+list.size());
			Log.d("TAG", "DATA="+list.get(0).getDate());
			  // Sleep start and end are treated as seconds: they are scaled by 1000 before
			  // formatting and divided by 3600 for whole hours, so a 29700 s span gives 8.
			  Long start = list.get(0).getSleepStartTime();
			  Long end =  list.get(0).getSleepEndTime();
			   String starttime = TimestampUtils.formatHour(start*1000);
			   String endtime = TimestampUtils.formatHour(end*1000);
			   Log.d("TAG", "start+endtime="+starttime+endtime);
			   Long time = (end - start)/3600;
			   Log.d("TAG", "time="+time);
				 // The chain below maps the formatted start hour to a column: "12" is column 1,
				 // "23" is 12, "00" is 13 and "11" is 24. An unmatched string keeps
				 // sleepStartSlot's previous value, which is 0 on the first draw.
				 int  hours = time.intValue();
					// 入睡的小时对应的格子，12点为第1格
					if (starttime.equals("12")) {
						sleepStartSlot=1;
					}else if (starttime.equals("13")) {
						sleepStartSlot=2;
					}else if (starttime.equals("14")) {
						sleepStartSlot=3;
					}else if (starttime.equals("15")) {
						sleepStartSlot=4;
					}else if (starttime.equals("16")) {
						sleepStartSlot=5;
					}else if (starttime.equals("17")) {
						sleepStartSlot=6;
					}else if (starttime.equals("18")) {
						sleepStartSlot=7;
					}else if (starttime.equals("19")) {
						sleepStartSlot=8;
					}else if (starttime.equals("20")) {
						sleepStartSlot=9;
					}else if (starttime.equals("21")) {
						sleepStartSlot=10;
					}else if (starttime.equals("22")) {
						sleepStartSlot=11;
					}else if (starttime.equals("23")) {
						sleepStartSlot=12;
					}else if (starttime.equals("00")) {
						sleepStartSlot=13;
					}else if (starttime.equals("01")) {
						sleepStartSlot=14;
					}else if (starttime.equals("02")) {
						sleepStartSlot=15;
					}else if (starttime.equals("03")) {
						sleepStartSlot=16;
					}else if (starttime.equals("04")) {
						sleepStartSlot=17;
					}else if (starttime.equals("05")) {
						sleepStartSlot=18;
					}else if (starttime.equals("06")) {
						sleepStartSlot=19;
					}else if (starttime.equals("07")) {
						sleepStartSlot=20;
					}else if (starttime.equals("08")) {
						sleepStartSlot=21;
					}else if (starttime.equals("09")) {
						sleepStartSlot=22;
					}else if (starttime.equals("10")) {
						sleepStartSlot=23;
					}else if (starttime.equals("11")) {
						sleepStartSlot=24;
					}
			sleepHours = hours;
		} else {
			// Without data the bar has zero length, starting and ending at the current start
			// column.
			sleepHours = 0;
		}

		// 睡眠时段
		canvas.drawLine(columnWidth*sleepStartSlot, 450, columnWidth*(sleepStartSlot+sleepHours), 450, sleepPaint);
		// 横线 y轴
		for (int i = 0; rowHeight * i < maxHeight; i++) {
			// The condition rowHeight * i < maxHeight allows i from 0 to 4, so five dashed lines
			// are drawn at y 600, 540, 480, 420 and 360.
			canvas.drawLine(originX + 20, baseY - rowHeight * i, originX
					+ chartWidth, baseY - rowHeight * i, gridPaint);
			// A missing or short yLabels array only skips that label; the catch keeps the grid
			// lines drawing.
			try {
				canvas.drawText(yLabels[i], originX - 30, baseY - rowHeight * i
						+ 5, labelPaint);
			} catch (Exception e) {
			}
		}
		// x轴
		canvas.drawLine(originX - 20, baseY+70, originX + chartWidth, baseY + 70,
				axisPaint);
		canvas.drawText("", originX - 20, baseY + 60, axisPaint);
		// One iteration runs per column across the chart width. Any exception, such as running
		// past the end of xLabels or dataValues, ends that iteration silently.
		for (int i = 0; columnWidth * i < chartWidth; i++) {
			try {
				// 画时间刻度
				canvas.drawText(xLabels[i], originX + columnWidth * i + 25,
						baseY + 110, axisPaint);
				// The tappable point is the label's text position below the axis, not the plotted
				// circle, so taps are matched against the time labels.
				PointBean p = new PointBean(); // 记录可点击的点
				p.point = new Point(originX + columnWidth * i + 25, baseY + 110);
				p.title = xLabels[i];
				// A segment from the previous column is drawn only when both values parse; the
				// -999 sentinel from valueToY marks a value that cannot be plotted, which breaks
				// the line.
				if (i > 0
						&& valueToY(dataValues[i - 1]) != -999
						&& valueToY(dataValues[i]) != -999) {
					// 画折线
					canvas.drawLine(originX + (i - 1) * columnWidth + 35,
							valueToY(dataValues[i - 1]), originX
									+ columnWidth * i + 35, valueToY(dataValues[i]),
							linePaint);
				}
				// 画点
				canvas.drawCircle(originX + columnWidth * i + 35,
						valueToY(dataValues[i]), 8, linePaint);

				// The point is recorded only after its circle is drawn, so a missing dataValues
				// entry leaves it out of the list.
				p.dushu = dataValues[i];
				points.add(p);
			} catch (Exception e) {
			}
		}
		// Highlight around the selected label, nudged by small offsets to sit over its text.
		canvas.drawCircle(selectedX + 9, selectedY - 8, 22, selectedPaint);
		// The red marker and value text sit at the selected value's plotted height, slightly right
		// of its column.
		canvas.drawCircle(selectedX + 13, valueToY(selectedValue), 16,
				alertPaint);
		canvas.drawText((selectedValue + "°"), selectedX + 45,
				valueToY(selectedValue) - 10, alertPaint);

		canvas.drawText(selectedTitle, selectedX - 2, selectedY, titlePaint);
	}
	/**
	 *点对应的数据，计算出折点的y坐标
	 */
	private float valueToY(String value) {
		// -999 is the result for unparseable input, including null and the empty string, and
		// callers compare against it.
		float y = -999;
		try {
			float v = Float.parseFloat(value);
			// Each 0.2 above 36.2 raises the point one row: for "36.6", (36.6 - 36.2) / 0.2 = 2,
			// so y = 600 - 60 * 2 = 480. Values below 36.2 fall under baseY.
			y = (float) (baseY - rowHeight * ((v - 36.2) / 0.2));
		} catch (Exception e) {

		}
		return y;
	}

	 @Override 
	    public boolean onTouchEvent(MotionEvent event) {
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // Every saved point whose box contains the touch is applied in list order, so with
	            // overlapping boxes the last match wins.
	            for (int i = 0; i < points.size(); i++) {
	                if (pointRect(points.get(i).point).contains(event.getX(), event.getY())) {
	                    PointBean pointBean = points.get(i);
	                    Point point = pointBean.point;
	                    selectedX = point.x;
	                    selectedY = point.y;
	                    selectedTitle = pointBean.title;
	                    selectedValue = pointBean.dushu;
	                    // postInvalidate schedules onDraw to show the new selection.
	                    postInvalidate();
	                    Log.e("信息>>>>>>>>>>>>>>>>>", "yes!!!" + selectedTitle + "dushu" + selectedValue);
	                }
	            }
	            break;
	        }
	        // Returning true for every action keeps this view receiving the rest of the gesture.
	        return true;
	    }

	private RectF pointRect(Point point) {
		// A 54 px square centred on the point, giving a 27 px margin each way for taps.
		return new RectF(point.x - 27, point.y - 27, point.x + 27, point.y + 27);
	}
	 /**
	  * Column where the sleep bar begins. It is set in onDraw and keeps its last value between
	  * draws.
	  */
	 int sleepStartSlot = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the chart is wider than the display, the view asks for one column per x label plus
		// 50 px (30 labels at 41 px give 1280 px). Otherwise it fills the display size passed to
		// setData.
		if (this.chartWidth > this.displayWidth) {
			this.setMeasuredDimension(originX + xLabels.length * columnWidth
					+ 50, displayHeight);
		} else {
			this.setMeasuredDimension(displayWidth, displayHeight);
		}
	}
}
