/*
 * Draws a 30-bar chart of hours slept, one bar per day from 29 days ago through today, using an
 * XCL BarChart. Every constructor runs init(), which fills the category labels and bar values
 * before configureChart() hands those lists to the chart, so that order matters. The data is read
 * once at construction and is not refreshed later. onSizeChanged gives the chart its drawing area,
 * and render() draws it, logging any exception instead of throwing it.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.greendao.HealthData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.renderer.XEnum;

/**
 * 
 * @ClassName: SleepMonthChartView
 * @Description: 柱形图
 */
public class SleepMonthChartView extends BaseChartView {
	private String tag = "SleepWeekChartView";

	/**
	 * One chart object per view, configured once in configureChart and resized in onSizeChanged.
	 */
	private BarChart chart = new BarChart();

	// 分类轴标签集合
	private List<String> categories = new LinkedList<String>();
	// 数据
	private List<BarData> barData = new LinkedList<BarData>();

	private List<CustomLineData> customLines = new LinkedList<CustomLineData>();

	public SleepMonthChartView(Context context) {
		super(context);
		init();
	}

	public SleepMonthChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SleepMonthChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * buildCategories and loadSleepData must both run before configureChart, since it passes these
	 * same lists to the chart.
	 */
	private void init() {
		buildCategories();
		loadSleepData();

		reserveLayout();
		configureChart();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The chart gets no drawing area without this; w and h are the view's size in pixels.
		chart.setChartRange(w, h);
	}

	private void configureChart() {
		try {
			int[] ltrb = this.getBarLnDefaultSpadding();
			// Left, top, right and bottom padding from BaseChartView.
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

			chart.showRoundBorder();

			chart.setDataSource(barData);

			chart.setCategories(categories);

			chart.setCustomLines(customLines);

			// The hours axis is fixed from 0 to 24 in steps of 4, giving labels 0, 4, 8 up to 24.
			chart.getDataAxis().setAxisMax(24);
			chart.getDataAxis().setAxisMin(0);
			chart.getDataAxis().setAxisSteps(4);
			
			chart.getDataAxis().setDetailModeSteps(2);

			chart.getPlotGrid().showHorizontalLines();
			
			// Axis labels are rounded to whole numbers by SleepMonthTextFormatter.
			chart.getDataAxis().setLabelFormatter(new SleepMonthTextFormatter(this));
			
			// Category labels are drawn slanted at 45 degrees, and the 15 is a text size in
			// pixels.
			chart.getCategoryAxis().setTickLabelRotateAngle(45f);
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(15f);
			
			chart.getBar().setItemLabelVisible(true);
			// Each bar shows its value as a label, formatted as a whole number by
			// SleepMonthValueFormatter.
			chart.setItemLabelFormatter(new SleepMonthValueFormatter(this));
			// The single series has an empty title, and the legend is hidden.
			chart.getPlotLegend().hide();
			chart.getBar().setBarInnerMargin(0.1f);

			// With pan mode off, the chart does not move with the finger.
			chart.disablePanMode();
			chart.disableHighPrecision();

			chart.setBarCenterStyle(XEnum.BarCenterStyle.TICKMARKS);
			chart.getDataAxis().setAxisLineStyle(XEnum.AxisLineStyle.FILLCAP);
			chart.getCategoryAxis().setAxisLineStyle(XEnum.AxisLineStyle.FILLCAP);


		} catch (Exception e) {
			// Any failure here is only printed, and the configuration steps after the failing one
			// are skipped.
			e.printStackTrace();
		}
	}

	private void loadSleepData() {

		// One value per day; index 0 is 29 days ago and index 29 is today.
		List<Double> datas = new LinkedList<Double>();
		LinkedList<Integer> color = new LinkedList<Integer>();

		List<HealthData> healthData = DaoManager
				.getInstance().findHealthDataOrderByDate();
		// A null result still yields 30 zero bars through the else branch, so the chart always has
		// 30 values to match the 30 labels.
		if (healthData != null) {
			// 近30天每天一根柱：没有记录的那天为0，每条记录放在它日期的那一天
			List<String> days = new LinkedList<String>();
			for (int i = 0; i < 30; i++) {
				datas.add(0.0);
				// i - 29 runs from -29 to 0, so days[29] is today's date string as produced by
				// TimestampUtils.
				days.add(TimestampUtils.addDays(TimestampUtils.getCurrentDate(), i - 29));
			}
			// Walks the records from last to first, so when two records share a date, the one
			// earlier in the list is written last and its value stays.
			for (int i = healthData.size()-1; i >= 0; i--) {
				String date = healthData.get(i).getDate();
				long sleepStart = healthData.get(i).getSleepStartTime();
				long sleepEnd = healthData.get(i).getSleepEndTime();
				// Integer division truncates: a difference of 27000 gives 7, not 7.5.
				int time =(int) ((sleepEnd - sleepStart)/3600);
				Log.d("TAG", "TIME="+time);
				// Dates are matched as exact strings, so getDate() must use the same format as
				// TimestampUtils.addDays; records outside the 30 days are ignored.
				if (days.contains(date)) {
					datas.set(days.indexOf(date), (double)time);
				}
			}
		} else {
			for (int i = 0; i < 30; i++) {
				datas.add(0.0);
			}
		}
		// All 30 values go into a single series with an empty title.
		BarData BarDataOne = new BarData("", datas, color, Color.WHITE);
		barData.add(BarDataOne);

	}

	private void buildCategories() {
		// Labels show only the day of the month, e.g. "05".
		SimpleDateFormat df = new SimpleDateFormat("dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Each label uses its own Calendar started from now and moved back n days; Calendar.add
		// crosses month ends, so on the 2nd, -2 gives the last day of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		String date1 = df.format(calendar.getTime());

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(new Date());
		calendar2.add(Calendar.DAY_OF_MONTH, -2);
		String date2 = df.format(calendar2.getTime());

		// The same block repeats down to -29, and each variable's number equals the days
		// subtracted.
		Calendar calendar3 = Calendar.getInstance();
		calendar3.setTime(new Date());
		calendar3.add(Calendar.DAY_OF_MONTH, -3);
		String date3 = df.format(calendar3.getTime());

		Calendar calendar4 = Calendar.getInstance();
		calendar4.setTime(new Date());
		calendar4.add(Calendar.DAY_OF_MONTH, -4);
		String date4 = df.format(calendar4.getTime());

		Calendar calendar5 = Calendar.getInstance();
		calendar5.setTime(new Date());
		calendar5.add(Calendar.DAY_OF_MONTH, -5);
		String date5 = df.format(calendar5.getTime());

		Calendar calendar6 = Calendar.getInstance();
		calendar6.setTime(new Date());
		calendar6.add(Calendar.DAY_OF_MONTH, -6);
		String date6 = df.format(calendar6.getTime());

		Calendar calendar7 = Calendar.getInstance();
		calendar7.setTime(new Date());
		calendar7.add(Calendar.DAY_OF_MONTH, -7);
		String date7 = df.format(calendar7.getTime());

		Calendar calendar8 = Calendar.getInstance();
		calendar8.setTime(new Date());
		calendar8.add(Calendar.DAY_OF_MONTH, -8);
		String date8 = df.format(calendar8.getTime());

		Calendar calendar9 = Calendar.getInstance();
		calendar9.setTime(new Date());
		calendar9.add(Calendar.DAY_OF_MONTH, -9);
		String date9 = df.format(calendar9.getTime());

		Calendar calendar10 = Calendar.getInstance();
		calendar10.setTime(new Date());
		calendar10.add(Calendar.DAY_OF_MONTH, -10);
		String date10 = df.format(calendar10.getTime());

		Calendar calendar11 = Calendar.getInstance();
		calendar11.setTime(new Date());
		calendar11.add(Calendar.DAY_OF_MONTH, -11);
		String date11 = df.format(calendar11.getTime());

		Calendar calendar12 = Calendar.getInstance();
		calendar12.setTime(new Date());
		calendar12.add(Calendar.DAY_OF_MONTH, -12);
		String date12 = df.format(calendar12.getTime());

		Calendar calendar13 = Calendar.getInstance();
		calendar13.setTime(new Date());
		calendar13.add(Calendar.DAY_OF_MONTH, -13);
		String date13 = df.format(calendar13.getTime());

		Calendar calendar14 = Calendar.getInstance();
		calendar14.setTime(new Date());
		calendar14.add(Calendar.DAY_OF_MONTH, -14);
		String date14 = df.format(calendar14.getTime());

		Calendar calendar15 = Calendar.getInstance();
		calendar15.setTime(new Date());
		calendar15.add(Calendar.DAY_OF_MONTH, -15);
		String date15 = df.format(calendar15.getTime());

		Calendar calendar16 = Calendar.getInstance();
		calendar16.setTime(new Date());
		calendar16.add(Calendar.DAY_OF_MONTH, -16);
		String date16 = df.format(calendar16.getTime());

		Calendar calendar17 = Calendar.getInstance();
		calendar17.setTime(new Date());
		calendar17.add(Calendar.DAY_OF_MONTH, -17);
		String date17 = df.format(calendar17.getTime());

		Calendar calendar18 = Calendar.getInstance();
		calendar18.setTime(new Date());
		calendar18.add(Calendar.DAY_OF_MONTH, -18);
		String date18 = df.format(calendar18.getTime());

		Calendar calendar19 = Calendar.getInstance();
		calendar19.setTime(new Date());
		calendar19.add(Calendar.DAY_OF_MONTH, -19);
		String date19 = df.format(calendar19.getTime());

		Calendar calendar20 = Calendar.getInstance();
		calendar20.setTime(new Date());
		calendar20.add(Calendar.DAY_OF_MONTH, -20);
		String date20 = df.format(calendar20.getTime());

		Calendar calendar21 = Calendar.getInstance();
		calendar21.setTime(new Date());
		calendar21.add(Calendar.DAY_OF_MONTH, -21);
		String date21 = df.format(calendar21.getTime());

		Calendar calendar22 = Calendar.getInstance();
		calendar22.setTime(new Date());
		calendar22.add(Calendar.DAY_OF_MONTH, -22);
		String date22 = df.format(calendar22.getTime());

		Calendar calendar23 = Calendar.getInstance();
		calendar23.setTime(new Date());
		calendar23.add(Calendar.DAY_OF_MONTH, -23);
		String date23 = df.format(calendar23.getTime());

		Calendar calendar24 = Calendar.getInstance();
		calendar24.setTime(new Date());
		calendar24.add(Calendar.DAY_OF_MONTH, -24);
		String date24 = df.format(calendar24.getTime());

		Calendar calendar25 = Calendar.getInstance();
		calendar25.setTime(new Date());
		calendar25.add(Calendar.DAY_OF_MONTH, -25);
		String date25 = df.format(calendar25.getTime());

		Calendar calendar26 = Calendar.getInstance();
		calendar26.setTime(new Date());
		calendar26.add(Calendar.DAY_OF_MONTH, -26);
		String date26 = df.format(calendar26.getTime());

		Calendar calendar27 = Calendar.getInstance();
		calendar27.setTime(new Date());
		calendar27.add(Calendar.DAY_OF_MONTH, -27);
		String date27 = df.format(calendar27.getTime());

		Calendar calendar28 = Calendar.getInstance();
		calendar28.setTime(new Date());
		calendar28.add(Calendar.DAY_OF_MONTH, -28);
		String date28 = df.format(calendar28.getTime());

		Calendar calendar29 = Calendar.getInstance();
		calendar29.setTime(new Date());
		calendar29.add(Calendar.DAY_OF_MONTH, -29);
		String date29 = df.format(calendar29.getTime());

		// Today's label comes from TimestampUtils rather than from the "dd" pattern used above.
		String date30 = TimestampUtils.getCurrentDay();


		// Labels are added oldest first, so label k lines up with value k from loadSleepData,
		// ending with today at index 29.
		categories.add(date29);
		categories.add(date28);
		categories.add(date27);
		categories.add(date26);
		categories.add(date25);
		categories.add(date24);
		categories.add(date23);
		categories.add(date22);
		categories.add(date21);
		categories.add(date20);
		categories.add(date19);
		categories.add(date18);
		categories.add(date17);
		categories.add(date16);
		categories.add(date15);
		categories.add(date14);
		categories.add(date13);
		categories.add(date12);
		categories.add(date11);
		categories.add(date10);
		categories.add(date9);
		categories.add(date8);
		categories.add(date7);
		categories.add(date6);
		categories.add(date5);
		categories.add(date4);
		categories.add(date3);
		categories.add(date2);
		categories.add(date1);
		categories.add(date30);


	}

	private void reserveLayout() {

	}

	@Override
	public void render(Canvas canvas) {
		try {
			// A drawing exception is logged with tag rather than thrown, so the view's draw pass
			// carries on.
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}
}
