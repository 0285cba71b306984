/*
 * Step page whose whole view is a StepMonthChartView built in code; no layout is inflated, and a
 * new chart is built each time the view is created.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.fivefamily.util.StepMonthChartView;

/**
 * 运动-月：最近 30 天的步数折线图（数据取自本地 HealthData）
 */
public class SportMonthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new StepMonthChartView(getActivity());
    }
}
