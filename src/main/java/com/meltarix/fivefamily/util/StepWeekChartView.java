/*
 * Construction runs buildCategories, loadData and setupChart, then starts a thread that hands the
 * series to the LineChart. These three produce seven day labels, one series aligned to them and an
 * axis scaled to the week's highest count. The same database range, startDate to todayDate, is
 * queried twice: once for the values and once for the axis maximum. render draws what the chart
 * currently holds, onSizeChanged tracks the view size, and onTouchEvent moves the dynamic line
 * when a touch ends.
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
 * Line chart of daily step counts for the seven days ending today, read from HealthData between
 * startDate and today, revealed on a background thread.
 */
public class StepWeekChartView extends BaseChartView implements Runnable {

	private String logTag = "StepWeekChartView";
	private LineChart chart = new LineChart();		
	/**
	 * Today's date in yyyy-MM-dd, fixed when the view is created and used as the upper end of both
	 * queries. Field initializers run before the constructor calls init, so it is set when
	 * loadData reads it.
	 */
	private String todayDate =TimestampUtils.getCurrentDate();
	private LinkedList<String> categories = new LinkedList<String>();	
	private LinkedList<LineData> lineDataList = new LinkedList<LineData>();
	private List<CustomLineData> customLines = new LinkedList<CustomLineData>();
	List<AnchorDataPoint> anchorPoints = new ArrayList<AnchorDataPoint>();
	/**
	 * Set by loadData to six days before now in yyyy-MM-dd; it is the lower end of both queries.
	 */
	String startDate;
	/**
	 * Seven daily step counts: index 0 is startDate and index 6 is today.
	 */
	LinkedList<Double> stepValues;
	

	public StepWeekChartView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StepWeekChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StepWeekChartView(Context context) {
		super(context);
		init();
	}

	private void init()
	{
		// Order matters: loadData sets startDate, which setupChart uses in its query, so
		// setupChart must run after it.
		buildCategories();
		loadData();
		setupChart();

		// The worker thread runs animateChart, which installs the data source and asks for a
		// redraw; nothing is plotted until it has run.
		new Thread(this).start();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);		
		// The chart draws into the view's current size, so it must follow every resize.
		chart.setChartRange(w, h); 	
	}		
	
	/**
	 * All settings sit in one try, so an exception logs and skips the rest, leaving only the
	 * settings applied so far.
	 */
	private void setupChart()
	{
		try {
			int [] ltrb = getBarLnDefaultSpadding();
			chart.setPadding(DensityUtil.dip2px(getContext(), 45), ltrb[1], 
									 ltrb[2], ltrb[3]);
						
			chart.setCategories(categories);
			// With no records, or when every step is 0, maxX is 500, so the axis max and the step
			// stay positive.
			int maxX = -1;
			// Only records in the startDate to todayDate range are scanned, the same range
			// loadData plots.
			List<HealthData> datas = DaoManager.getInstance().findHealthDataBetweenDates(startDate, todayDate);
			if(datas!=null){
				int step;
				for(int i =0;i<datas.size();i++)
				{
					step = datas.get(i).getStep();
					// Starting at -1 and seeding from record 0 means an empty list keeps -1, which
					// the check below turns into 500.
					if(i==0)
						maxX= step;
					if(step>maxX)
						maxX = step;
				}
			}
			if(maxX<=0){
				maxX=500;
			}
			Log.d("TAG","最大值333=="+maxX);
		    // Axis max is 1.5 times the highest step count, with integer division. For example,
		    // 8000 gives 12000, and 7 gives 10.
		    chart.getDataAxis().setAxisMax(maxX+maxX/2);
			// This splits the axis into 40 ticks. For example, 12000 / 40 = 300, and the null-data
			// case gives 750 / 40 = 18.75.
			chart.getDataAxis().setAxisSteps((maxX+maxX/2)/40.0);
			chart.getDataAxis().setDetailModeSteps(5.0);
			
			chart.setTitle("步数");		
					
			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			//label
			chart.getDataAxis().showAxisLabels();
			//刻度线
			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			chart.getCategoryAxis().hideTickMarks();	
			// Both formatters round to whole steps, for axis labels and point labels respectively.
			chart.getDataAxis().setLabelFormatter(new StepWeekTextFormatter(this));
			chart.setItemLabelFormatter(new StepWeekValueFormatter(this));
			chart.setLineAxisIntersectVisible(false);
			// Enables the dynamic line that onTouchEvent repositions on ACTION_UP.
			chart.showDyLine();
			chart.setAxesClosed(false);
			
			//设置扩展区与右边距距离
			chart.getClipExt().setExtRight(150);
			chart.getCategoryAxis().setLabelLineFeed(XEnum.LabelLineFeed.ODD_EVEN);
			chart.setPlotPanMode(XEnum.PanMode.HORIZONTAL);
			
			}catch(Exception e) {
				Log.e(logTag, e.toString());
			}		
	}
	
	/**
	 * Computes startDate, then fills stepValues. Because a day with no record stays 0.0, the line
	 * always has seven points.
	 */
	private void loadData()
	{
		 Log.d("TAG","到这了吗");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		// Six days back plus today gives seven days, matching the seven category labels.
		c.add(Calendar.DATE, -6);
		Date d = c.getTime();
		startDate = sdf.format(d);
		
		Log.d("TAG", "STR=="+ startDate);
		Log.d("TAG", "today=" + todayDate);
		
		List<HealthData> datas = DaoManager.getInstance().findHealthDataBetweenDates(startDate, todayDate);
		// Values are plotted by position, one per category label: a day with no record stays 0,
		// and each record goes to the day of its date. With no data, seven zeros.
		stepValues = new LinkedList<Double>();
		if(datas!=null){
			List<String> days = new ArrayList<String>();
			for(int i=0;i<7;i++){
				stepValues.add(0.0);
				// i = 0 gives startDate and i = 6 gives today's date, six days later, all in
				// yyyy-MM-dd.
				days.add(TimestampUtils.addDays(startDate, i));
			}
			// Records are taken in list order, so when two share a date the later one in the list
			// overwrites the earlier.
			for(int i=0;i<datas.size();i++){
				Log.d("TAG","date="+datas.get(i).getDate());
				int steps = datas.get(i).getStep();
				Log.d("TAG","步数是1="+steps);
				// Records whose date string is not one of the seven days, including any in another
				// format, are skipped.
				if(days.contains(datas.get(i).getDate()))
					stepValues.set(days.indexOf(datas.get(i).getDate()), Double.valueOf(steps));
			}
		}else{
			Log.d("TAG", "空");
			for(int i =0;i<7;i++)
				stepValues.add(0.0);
		}
			
		LineData lineChartData = new LineData("", stepValues, Color.rgb(234, 83, 71));
		// This is the only series, so animateChart's loop runs once.
		lineDataList.add(lineChartData);
		AnchorDataPoint ap01 = new AnchorDataPoint(0,2, XEnum.AnchorStyle.CAPRECT);
	}	
	
	/**
	 * Seven MM-dd labels, oldest first and today last. Today's label comes from TimestampUtils, not
	 * from sdf.
	 */
	private void buildCategories()
	{
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");  
		
		// Each day gets its own Calendar moved back from now by whole days, so month and year
		// boundaries roll over. For example, on the 1st, -1 gives the last day of the previous
		// month.
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		c.add(Calendar.DATE, -1);
		Date dyesterday = c.getTime();
		
		Calendar c2 = Calendar.getInstance();
		Date date2 = new Date();
		c2.setTime(date2);
		c2.add(Calendar.DATE, -2);
		Date d2 = c2.getTime();
		
		Calendar c3 = Calendar.getInstance();
		Date date3 = new Date();
		c3.setTime(date3);
		c3.add(Calendar.DATE, -3);
		Date d3 = c3.getTime();
		
		Calendar c4 = Calendar.getInstance();
		Date date4 = new Date();
		c4.setTime(date4);
		c4.add(Calendar.DATE, -4);
		Date d4 = c4.getTime();
		
		Calendar c5 = Calendar.getInstance();
		Date date5 = new Date();
		c5.setTime(date5);
		c5.add(Calendar.DATE, -5);
		Date d5 = c5.getTime();
		
			Calendar c6 = Calendar.getInstance();
			Date date6 = new Date();
			c6.setTime(date6);
			c6.add(Calendar.DATE, -6);
			Date d6 = c6.getTime();
			String d6Str = sdf.format(d6);
			String yesterday = sdf.format(dyesterday);
			String d2Str = sdf.format(d2);
			String d3Str = sdf.format(d3);
			String d4Str = sdf.format(d4);
			String d5Str = sdf.format(d5);
		
		String today = TimestampUtils.getCurrentMonthDay();
		
			categories.add(d6Str);
			categories.add(d5Str);
			categories.add(d4Str);
			categories.add(d3Str);
			categories.add(d2Str);
			categories.add(yesterday);
			categories.add(today);
			
	}
		
	/**
	 * Drawing errors are logged so that they do not propagate out of the draw pass.
	 */
	@Override
	public void render(Canvas canvas) {				
		try{	
			chart.render(canvas);		
		} catch (Exception e){
			Log.e(logTag, e.toString());
		} 
	}
	
	/**
	 * Entry point of the thread started in init. An exception from the animation sets the thread's
	 * interrupt flag and ends it.
	 */
	@Override
	public void run() {

		try {
			animateChart();
		} catch (Exception e) {
			Thread.currentThread().interrupt();
		}

	}
	
	/**
	 * For each series, wait 150 ms and show one more series. The axis and custom lines appear only
	 * at the last step.
	 */
	private void animateChart()
	{
		//使用数据集合LineData模拟从尺轴左端动画效果		
		try{
			int count = lineDataList.size();
			for(int i=0;i<count;i++){
				Thread.sleep(150);
				LinkedList<LineData> animationData = new LinkedList<LineData>();				
				for(int j=0; j<= i;j++)
				{
					animationData.add(lineDataList.get(j));				
				}				
				chart.setDataSource(animationData);
				if(i==count-1){
					//显示DataAxis
					chart.getDataAxis().show();					
					chart.getDataAxis().showAxisLabels();
					
					//显示Plot区自定义线
					chart.setCustomLines(customLines);
				}
				// This runs off the UI thread, so postInvalidate is required instead of
				// invalidate.
				postInvalidate();
			}	
		} catch (Exception e){
			// An interrupted sleep stops the loop before setDataSource, and the chart then has no
			// series to draw.
			Thread.currentThread().interrupt();
		}		
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {			
		super.onTouchEvent(event);		
		
		// The dynamic line moves only when the finger lifts. Returning true keeps the gesture's
		// events coming to this view.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// Only when the dynamic line is on, which setupChart enables.
			if(chart.getDyLineVisible()){
				chart.getDyLine().setCurrentXY(event.getX(),event.getY()); 
				// Plain invalidate is allowed here because touch events arrive on the UI thread.
				if(chart.getDyLine().isInvalidate())this.invalidate(); 
			}
		}
		return true;
	}
}
