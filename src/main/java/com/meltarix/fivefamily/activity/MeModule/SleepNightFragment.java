/*
 * Sleep page whose view is a ChartView built in code with a null attribute set and given its axis
 * labels through setData.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.fivefamily.util.ChartView;

/**
 * 睡眠第三页：最近一晚的睡眠时段，画在从中午 12 点起的 24 个小时格上
 */
public class SleepNightFragment extends Fragment {

    /**
     * 24 labels that start at noon and wrap past midnight, so a night falls in the middle of the
     * axis; index 12 is "00".
     */
    private static final String[] HOURS = {"12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
            "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChartView chartView = new ChartView(getActivity(), null);
        // The third array has one slot per hour label (24 here), and the window's default display
        // is passed along with the data.
        chartView.setData(HOURS, new String[0], new String[HOURS.length],
                getActivity().getWindowManager().getDefaultDisplay());
        return chartView;
    }
}
