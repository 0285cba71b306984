/*
 * Draws the same kind of bar chart as SleepMonthChartView, but for seven days: labels run from six
 * days ago through today, and only health records dated inside that window are queried. init()
 * fills the labels and values before configureChart() hands both lists to the chart, and the data
 * is loaded once at construction.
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
 * @ClassName: SleepWeekChartView
 * @Description: 柱形图
 */
public class SleepWeekChartView extends BaseChartView {
	/**
	 * Field initializers run before the constructor body, so today is already set when init() uses
	 * it, and it stays fixed for the view's lifetime.
	 */
	private String today = TimestampUtils.getCurrentDate();
	private String tag = "SleepWeekChartView";

	private BarChart chart = new BarChart();

	// 分类轴标签集合
	private List<String> categories = new LinkedList<String>();
	// 数据
	private List<BarData> barData = new LinkedList<BarData>();

	private List<CustomLineData> customLines = new LinkedList<CustomLineData>();

	public SleepWeekChartView(Context context) {
		super(context);
		init();
	}

	public SleepWeekChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SleepWeekChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		buildCategories();
		loadSleepData();

		reserveLayout();
		configureChart();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Gives the chart the view's pixel size, which drawing needs.
		chart.setChartRange(w, h);
	}

	private void configureChart() {
		try {
			int[] ltrb = this.getBarLnDefaultSpadding();
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

			chart.showRoundBorder();

			chart.setDataSource(barData);

			chart.setCategories(categories);

			chart.setCustomLines(customLines);

			// The hours axis runs from 0 to 24 in steps of 4, the same scale as the monthly chart.
			chart.getDataAxis().setAxisMax(24);
			chart.getDataAxis().setAxisMin(0);
			chart.getDataAxis().setAxisSteps(4);
			chart.getDataAxis().setDetailModeSteps(2);

			chart.getPlotGrid().showHorizontalLines();
			// Axis labels here and bar labels below are rounded to whole numbers by the two
			// SleepWeek formatters.
			chart.getDataAxis().setLabelFormatter(new SleepWeekTextFormatter(this));

			chart.getCategoryAxis().setTickLabelRotateAngle(45f);
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(15f);

			chart.getBar().setItemLabelVisible(true);
			chart.setItemLabelFormatter(new SleepWeekValueFormatter(this));
			chart.getPlotLegend().hide();
			chart.getBar().setBarInnerMargin(0.1f);

			chart.disablePanMode();
			chart.disableHighPrecision();

			chart.setBarCenterStyle(XEnum.BarCenterStyle.TICKMARKS);
			chart.getDataAxis().setAxisLineStyle(XEnum.AxisLineStyle.FILLCAP);
			chart.getCategoryAxis()
					.setAxisLineStyle(XEnum.AxisLineStyle.FILLCAP);

		} catch (Exception e) {
			// Any failure is only printed, and the remaining configuration steps are skipped.
			e.printStackTrace();
		}
	}

	private void loadSleepData() {

		List<Double> datas = new LinkedList<Double>();
		LinkedList<Integer> color = new LinkedList<Integer>();

		// firstDay is six days before now in yyyy-MM-dd, giving a seven-day range that ends today.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		String firstDay = df.format(calendar.getTime());
		List<HealthData> healthData = DaoManager
				.getInstance().findHealthDataBetweenDates(firstDay, today);
		// A null result still produces seven zero bars through the else branch.
		if (healthData != null) {
			// 每天一根柱：没有记录的那天为0，每条记录放在它日期的那一天
			List<String> days = new LinkedList<String>();
			for (int i = 0; i < 7; i++) {
				datas.add(0.0);
				// days[0] is firstDay and days[6] is six days after it.
				days.add(TimestampUtils.addDays(firstDay, i));
			}
			// Walks the records in list order, so for a repeated date the later record's value
			// wins.
			for (int i = 0; i < healthData.size(); i++) {
				String date = healthData.get(i).getDate();
				long sleepStart = healthData.get(i).getSleepStartTime();
				long sleepEnd = healthData.get(i).getSleepEndTime();
				// Truncating division: a difference of 27000 gives 7.
				int time =(int) ((sleepEnd - sleepStart)/3600);
				Log.d("TAG", "TIME="+time);
				// Exact string match against the TimestampUtils dates; a record whose date is not
				// among the seven is dropped.
				if (days.contains(date)) {
					datas.set(days.indexOf(date), (double)time);
				}
			}
		} else {
			for (int i = 0; i < 7; i++) {
				datas.add(0.0);
			}
		}
		BarData BarDataOne = new BarData("", datas, color, Color.WHITE);
		barData.add(BarDataOne);
	}

	private void buildCategories() {
		// Labels show month and day only, without the year.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Each of the six past labels is built from a fresh Calendar moved back 1 to 6 days,
		// crossing month ends as needed.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		String deteOne = df.format(calendar.getTime());

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(new Date());
		calendar2.add(Calendar.DAY_OF_MONTH, -2);
		String deteTwo = df.format(calendar2.getTime());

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

		String date = TimestampUtils.getCurrentDay();

		// Labels are added oldest first, so label k matches value k in loadSleepData and today's
		// label comes last.
		categories.add(date6);
		categories.add(date5);
		categories.add(date4);
		categories.add(date3);
		categories.add(deteTwo);
		categories.add(deteOne);
		categories.add(date);

	}

	private void reserveLayout() {

	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Drawing errors are logged with tag instead of thrown.
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}
}
