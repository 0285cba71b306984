/*
 * Sleep page whose whole view is a SleepMonthChartView built in code; no layout is inflated, and
 * inflater and container go unused.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.fivefamily.util.SleepMonthChartView;

/**
 * 睡眠第二页：最近 30 天每晚的睡眠时长柱形图
 */
public class SleepMonthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new chart is built every time the fragment's view is created.
        return new SleepMonthChartView(getActivity());
    }
}
