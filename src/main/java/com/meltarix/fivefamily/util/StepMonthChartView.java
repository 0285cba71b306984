/*
 * Draws a line chart of daily step counts for the thirty days ending today. Construction runs
 * buildCategories, loadStepData and setupChart in that order. These fill the day labels, build one
 * value series aligned to those labels and scale the axis. It then starts a thread whose run calls
 * animateChart, which hands the series to the LineChart and requests a redraw. render draws
 * whatever data source the chart holds at that moment, so frames drawn before the thread has run
 * show no line. onSizeChanged keeps the drawing area matched to the view, and onTouchEvent moves
 * the chart's dynamic line when a touch ends.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.greendao.HealthData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;

/**
 * run() executes on the background thread started in initView, to animate the chart in.
 */
public class StepMonthChartView extends BaseChartView implements Runnable {

	private String logTag = "StepMonthChartView";
	/**
	 * The single LineChart that every method configures or draws; the UI thread renders it while
	 * the animation thread sets its data source.
	 */
	private LineChart chart = new LineChart();
	
	//标签集合
	private LinkedList<String> categories = new LinkedList<>();
	//数据序列集合 
	private LinkedList<LineData> lineDataList = new LinkedList<LineData>(); 
	/**
	 * Thirty step counts in category order, filled by loadStepData and wrapped in the only
	 * LineData of lineDataList.
	 */
	LinkedList<Double> values;

	private List<CustomLineData> customLines = new LinkedList<CustomLineData>();

	List<AnchorDataPoint> anchorPoints = new ArrayList<AnchorDataPoint>();

	public StepMonthChartView(Context context) {
		super(context);
		
		// Categories must be built before loadStepData, whose empty-data branch sizes the zero
		// series from categories.size().
		initView();
	}


	public StepMonthChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}


	public StepMonthChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}


	/**
	 * Runs once per construction. setupChart reads categories, so buildCategories must come first.
	 * The animation thread starts last, after the chart already holds its categories and axis
	 * settings, because it only supplies the data series.
	 */
	private void initView()
	{
		
		//标签集合
        buildCategories();
        
        //步数 
        loadStepData();
        
        //设置图所需要的一些属性
        setupChart();
        
        //以动画形式展现图表
        new Thread(this).start();
	}

	/**
	 * Android calls this on every resize, so the chart's drawing range always follows the view's
	 * current width and height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		//图所占范围大小
		chart.setChartRange(w,h);
	}
	
	/**
	 * All settings sit inside one try, so an exception from the query or any chart call logs and
	 * skips every setting after it.
	 */
	private void setupChart()
	{
		try
		{

			//设定图所需要的内边距
			int[] ltrb = getBarLnDefaultSpadding();
			// The left padding is a fixed 45 dp instead of ltrb[0].
			chart.setPadding(DensityUtil.dip2px(getContext(), 45), ltrb[1], ltrb[2],
					ltrb[3]);
			//标签集合		

			chart.setCategories(categories);
			
			// maxstep becomes the largest step. With no list, or when every step is 0, it is 500, so
			// the axis max and the step stay positive.
			int maxstep = -1;
			// The maximum is taken over every record this query returns, not only the thirty days
			// shown, so a record outside the shown days can set the axis height.
			List<HealthData> list = DaoManager.getInstance().findHealthDataOrderByDate();
			if (list != null) {
				for (int i =0; i <list.size() ; i++) {
					int step =  list.get(i).getStep();
					// Starting at -1 and seeding from record 0 means an empty list keeps -1, which
					// the check below turns into 500.
					if (i == 0) {
						maxstep = step;
					}
					if (step > maxstep) {
						maxstep = step;
					}
				}
			}
			if (maxstep <= 0) {
				maxstep = 500;
			}

			// The axis max is 1.5 times maxstep with integer division: 1001 gives 500 + 1001 =
			// 1501. The step is 1501 / 40.0 = 37.525, so there are 40 intervals.
			chart.getDataAxis().setAxisMax(maxstep/2+maxstep);
			chart.getDataAxis().setAxisSteps((maxstep+maxstep/2)/40.0);
			chart.getDataAxis().setDetailModeSteps(5);

			chart.setTitle("步数");

			//轴
			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			//刻度线
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);			
			//标签
			chart.getDataAxis().showAxisLabels();			

			//使用自已的Formatter
			chart.getDataAxis().setLabelFormatter(new StepMonthTextFormatter(this));

			//轴
			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			chart.getCategoryAxis().hideTickMarks();
			// Point labels go through StepMonthValueFormatter and axis labels through
			// StepMonthTextFormatter; both round to whole steps.
			chart.setItemLabelFormatter(new StepMonthValueFormatter(this));

			//不显示交叉线			
			chart.setLineAxisIntersectVisible(false); 
			// Enables the dynamic line that onTouchEvent repositions on ACTION_UP.
			chart.showDyLine();
			chart.setAxesClosed(false);
			
			//强制定义X轴初始显示的数据量
			chart.getClipExt().setExtRight(150);
			chart.getCategoryAxis().setLabelLineFeed(XEnum.LabelLineFeed.ODD_EVEN);
			// Panning is horizontal only, so the 30 day labels can scroll sideways.
			chart.setPlotPanMode(XEnum.PanMode.HORIZONTAL); //支持左右移动
		}
		catch(Exception e)
		{
			// Failures are only logged; the view still starts and animates with whatever settings
			// were applied before the exception.
			Log.e(logTag, e.toString());
		}
	}

	/**
	 * Builds the single series in category order. It relies on categories already holding 30
	 * entries, and with an empty categories list both branches produce an empty series.
	 */
	private void loadStepData()
	{
		List<HealthData> list = DaoManager.getInstance().findHealthDataOrderByDate();
		//折线图的数据
		 values = new LinkedList<Double>();

		if (list != null) {
			// One value per category day, oldest first: a day with no record stays 0, and each
			// record's step count goes to the label of its own date.
			List<String> days = new ArrayList<String>();
			for (int k = 0; k < categories.size(); k++) {
				values.add(0d);
				// k + 1 - 30 runs from -29 at k = 0 to 0 at k = 29. So days[0] is 29 days ago and
				// days[29] is today, in yyyy-MM-dd form and in the same order as the dd labels.
				days.add(TimestampUtils.addDays(TimestampUtils.getCurrentDate(), k + 1 - categories.size()));
			}
			// Records are walked from the end back to index 0, so when two records share a date,
			// the one nearer the front of the list is written last and wins.
			for (int i =list.size()-1; i >=0 ; i--) {
				String date = list.get(i).getDate().substring(5,10);
				int step =  list.get(i).getStep();
				Log.d("TAG", "步数是2="+step);
				// The full record date string is compared against the yyyy-MM-dd days. A record
				// outside the thirty days, or in another date format, is ignored.
				if (days.contains(list.get(i).getDate())) {
					values.set(days.indexOf(list.get(i).getDate()), (double)step);
				}
			}
		}else {
			// With no list, the series gets one zero per category, which is 30 zeros.
			for(int i = 0; i< categories.size();i++)
			{
				values.add(0d);
			}
		}


		//显示的数据来自于lineDataList
		LineData lineData = new LineData("",values,
				Color.rgb(234, 83, 71));

		// lineDataList must be filled before the animation thread starts, which initView
		// guarantees by calling this method first.
		lineDataList.add(lineData);
	}

	
	/**
	 * 生成标签集合
	 */
	private void buildCategories()
	{
		// "dd" keeps only the day of month, so labels do not show the month.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");

		// Each of the 29 past days uses its own Calendar set to now and moved back by whole days,
		// so month and year boundaries roll over. For example, on the 2nd, -2 gives the last day
		// of the previous month.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(new Date());
		calendar1.add(Calendar.DAY_OF_MONTH, -1);
		String date1 = simpleDateFormat.format(calendar1.getTime());
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(new Date());
		calendar2.add(Calendar.DAY_OF_MONTH, -2);
		String date2 = simpleDateFormat.format(calendar2.getTime());
		Calendar calendar3 = Calendar.getInstance();
		calendar3.setTime(new Date());
		calendar3.add(Calendar.DAY_OF_MONTH, -3);
		String date3 = simpleDateFormat.format(calendar3.getTime());
		Calendar calendar4 = Calendar.getInstance();
		calendar4.setTime(new Date());
		calendar4.add(Calendar.DAY_OF_MONTH, -4);
		String date4 = simpleDateFormat.format(calendar4.getTime());
		Calendar calendar5 = Calendar.getInstance();
		calendar5.setTime(new Date());
		calendar5.add(Calendar.DAY_OF_MONTH, -5);
		String date5 = simpleDateFormat.format(calendar5.getTime());
		Calendar calendar6 = Calendar.getInstance();
		calendar6.setTime(new Date());
		calendar6.add(Calendar.DAY_OF_MONTH, -6);
		String date6 = simpleDateFormat.format(calendar6.getTime());
		Calendar calendar7 = Calendar.getInstance();
		calendar7.setTime(new Date());
		calendar7.add(Calendar.DAY_OF_MONTH, -7);
		String date7 = simpleDateFormat.format(calendar7.getTime());
		Calendar calendar8 = Calendar.getInstance();
		calendar8.setTime(new Date());
		calendar8.add(Calendar.DAY_OF_MONTH, -8);
		String date8 = simpleDateFormat.format(calendar8.getTime());
		Calendar calendar9= Calendar.getInstance();
		calendar9.setTime(new Date());
		calendar9.add(Calendar.DAY_OF_MONTH, -9);
		String date9 = simpleDateFormat.format(calendar9.getTime());
		Calendar calendar10= Calendar.getInstance();
		calendar10.setTime(new Date());
		calendar10.add(Calendar.DAY_OF_MONTH, -10);
		String date10 = simpleDateFormat.format(calendar10.getTime());
		Calendar calendar11= Calendar.getInstance();
		calendar11.setTime(new Date());
		calendar11.add(Calendar.DAY_OF_MONTH, -11);
		String date11 = simpleDateFormat.format(calendar11.getTime());
		Calendar calendar12= Calendar.getInstance();
		calendar12.setTime(new Date());
		calendar12.add(Calendar.DAY_OF_MONTH, -12);
		String date12 = simpleDateFormat.format(calendar12.getTime());
		Calendar calendar13= Calendar.getInstance();
		calendar13.setTime(new Date());
		calendar13.add(Calendar.DAY_OF_MONTH, -13);
		String date13 = simpleDateFormat.format(calendar13.getTime());
		Calendar calendar14= Calendar.getInstance();
		calendar14.setTime(new Date());
		calendar14.add(Calendar.DAY_OF_MONTH, -14);
		String date14 = simpleDateFormat.format(calendar14.getTime());
		Calendar calendar15= Calendar.getInstance();
		calendar15.setTime(new Date());
		calendar15.add(Calendar.DAY_OF_MONTH, -15);
		String date15 = simpleDateFormat.format(calendar15.getTime());
		Calendar calendar16= Calendar.getInstance();
		calendar16.setTime(new Date());
		calendar16.add(Calendar.DAY_OF_MONTH, -16);
		String date16 = simpleDateFormat.format(calendar16.getTime());
		Calendar calendar17= Calendar.getInstance();
		calendar17.setTime(new Date());
		calendar17.add(Calendar.DAY_OF_MONTH, -17);
		String date17 = simpleDateFormat.format(calendar17.getTime());
		Calendar calendar18= Calendar.getInstance();
		calendar18.setTime(new Date());
		calendar18.add(Calendar.DAY_OF_MONTH, -18);
		String date18 = simpleDateFormat.format(calendar18.getTime());
		Calendar calendar19= Calendar.getInstance();
		calendar19.setTime(new Date());
		calendar19.add(Calendar.DAY_OF_MONTH, -19);
		String date19 = simpleDateFormat.format(calendar19.getTime());
		Calendar calendar20= Calendar.getInstance();
		calendar20.setTime(new Date());
		calendar20.add(Calendar.DAY_OF_MONTH, -20);
		String date20 = simpleDateFormat.format(calendar20.getTime());
		Calendar calendar21= Calendar.getInstance();
		calendar21.setTime(new Date());
		calendar21.add(Calendar.DAY_OF_MONTH, -21);
		String date21 = simpleDateFormat.format(calendar21.getTime());
		Calendar calendar22= Calendar.getInstance();
		calendar22.setTime(new Date());
		calendar22.add(Calendar.DAY_OF_MONTH, -22);
		String date22 = simpleDateFormat.format(calendar22.getTime());
		Calendar calendar23= Calendar.getInstance();
		calendar23.setTime(new Date());
		calendar23.add(Calendar.DAY_OF_MONTH, -23);
		String date23 = simpleDateFormat.format(calendar23.getTime());
		Calendar calendar24= Calendar.getInstance();
		calendar24.setTime(new Date());
		calendar24.add(Calendar.DAY_OF_MONTH, -24);
		String date24 = simpleDateFormat.format(calendar24.getTime());
		Calendar calendar25= Calendar.getInstance();
		calendar25.setTime(new Date());
		calendar25.add(Calendar.DAY_OF_MONTH, -25);
		String date25 = simpleDateFormat.format(calendar25.getTime());
		Calendar calendar26= Calendar.getInstance();
		calendar26.setTime(new Date());
		calendar26.add(Calendar.DAY_OF_MONTH, -26);
		String date26 = simpleDateFormat.format(calendar26.getTime());
		Calendar calendar27= Calendar.getInstance();
		calendar27.setTime(new Date());
		calendar27.add(Calendar.DAY_OF_MONTH, -27);
		String date27 = simpleDateFormat.format(calendar27.getTime());
		Calendar calendar28= Calendar.getInstance();
		calendar28.setTime(new Date());
		calendar28.add(Calendar.DAY_OF_MONTH, -28);
		String date28 = simpleDateFormat.format(calendar28.getTime());
		Calendar calendar29= Calendar.getInstance();
		calendar29.setTime(new Date());
		calendar29.add(Calendar.DAY_OF_MONTH, -29);
		String date29 = simpleDateFormat.format(calendar29.getTime());
		// Today's label comes from TimestampUtils.getCurrentDay, which uses the same dd pattern as
		// the other labels.
		String current = TimestampUtils.getCurrentDay();

		// Labels run oldest first: 29 days ago through yesterday, then today, for 30 entries.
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
		categories.add(current);
	}

	@Override
	public void render(Canvas canvas) {
		try
		{
			// Render errors are logged so a bad frame does not crash drawing.
			chart.render(canvas);
		} catch (Exception e)
		{
			Log.e(logTag, e.toString());
		}
	}
	

	//实现Runnable接口
	@Override
	public void run() {
		try {		
			animateChart();
		 } catch (Exception e) {
		  // Any exception from the animation ends the thread, with its interrupt flag set.
		  Thread.currentThread().interrupt();
		 }
	}

	/**
	 * Runs on the worker thread. Each pass gives the chart a fresh list of the first i + 1 series,
	 * so series appear one at a time. postInvalidate is used because invalidate may only be called
	 * from the UI thread.
	 */
	private void animateChart() {
		try {
			int len = lineDataList.size(); 
			// lineDataList holds a single series, so this runs once: wait 150 ms, set the data,
			// then show the axis and custom lines.
			for (int i = 0; i < len; i++) { 
			 Thread.sleep(150);//加一点延时
			 LinkedList<LineData> animationList = new LinkedList<LineData>(); 
				for (int j = 0; j <= i; j++) { 
					animationList.add(lineDataList.get(j)); 
				} 
			chart.setDataSource(animationList); 
			// The axis and custom lines are enabled only with the last series.
			if(i == len -1)
			{
				chart.getDataAxis().show();
				chart.getDataAxis().showAxisLabels();
				chart.setCustomLines(customLines);
			}
			 postInvalidate(); 
			} 
		 } catch (Exception e) {
			 // An interrupted sleep or a chart exception stops the loop, and series not yet passed
			 // to setDataSource stay undrawn.
			 Thread.currentThread().interrupt(); 
		 } 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so the base view handles panning. The event is always consumed.
		super.onTouchEvent(event);
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Only when the dynamic line is enabled, which setupChart does through showDyLine.
			if(chart.getDyLineVisible())
			{
				//取得隐藏线的XY坐标值
				chart.getDyLine().setCurrentXY(event.getX(),event.getY());
				// The chart reports whether the new position needs a redraw. Plain invalidate is
				// allowed here because touch events arrive on the UI thread.
				if(chart.getDyLine().isInvalidate())
					invalidate();
			}
		}
		return true;
	}
}
