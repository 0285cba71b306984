/*
 * Base view for the XCL chart views in this package: supplies padding arrays in pixels converted
 * from fixed dp values, and leaves size handling to subclasses, which pass the new size on to
 * their own chart.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.common.DensityUtil;

public class BaseChartView extends org.xclcharts.view.ChartView {
	public BaseChartView(Context context) {
		super(context);

	}


	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}


	public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}


	/**
	 * 柱形图与线图形默认的padding.
	 */
	protected int[] getBarLnDefaultSpadding()
	{
		// Order is left, top, right, bottom, matching how StepMonthChartView passes it to setPadding.
		// The values are dp, converted to px for the screen density.
		int [] ret = new int[4];
		//{40,60,20,40}
		ret[0] = DensityUtil.dip2px(getContext(), 40);
		// Each entry is converted on its own, e.g. at density 2.0 the 60 dp top becomes roughly
		// 120 px.
		ret[1] = DensityUtil.dip2px(getContext(), 60);
		ret[2] = DensityUtil.dip2px(getContext(), 20);
		ret[3] = DensityUtil.dip2px(getContext(), 40);
		return ret;
	}
	
	/**
	 * 饼图默认的padding
	 */
	protected int[] getPieDefaultSpadding()
	{
		// Same left, top, right, bottom order as getBarLnDefaultSpadding, with more room on top; a
		// new array is built on each call, so callers may change it freely.
		int [] ret = new int[4];
		//{20,65,20,20}
		ret[0] = DensityUtil.dip2px(getContext(), 20);
		ret[1] = DensityUtil.dip2px(getContext(), 65);
		ret[2] = DensityUtil.dip2px(getContext(), 20);
		ret[3] = DensityUtil.dip2px(getContext(), 20);
		return ret;		
	}
	
	/**
	 * Only forwards to the parent; SleepWeekChartView and SleepMonthChartView override it again to
	 * set their chart range.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{					
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
