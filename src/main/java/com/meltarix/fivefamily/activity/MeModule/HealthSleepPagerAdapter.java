/*
 * Fragment pager adapter that reads its pages straight from HealthSleepActivity's fragments list,
 * so changes to that list show up once the adapter is notified.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HealthSleepPagerAdapter extends FragmentPagerAdapter {
	final HealthSleepActivity activity;

	HealthSleepPagerAdapter(HealthSleepActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return activity.fragments == null ? 0 : activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);

	}
}
