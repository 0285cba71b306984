/*
 * Full-screen pager that previews the selected photo paths and lets the user delete them. The path
 * list and starting index come from the intent. Deletion goes through ConfirmDialog, whose
 * onConfirm removes the current entry and rebuilds the pages. Both back and deleting the last
 * photo return the remaining list as RESULT_OK under "list", which PhotoSelectorActivity reads for
 * request code 3.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.fragment.PhotoFragmentFactory;
import com.meltarix.fivefamily.dialog.ConfirmDialog;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SeePhotoSelectActivity extends BaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmCallback {

	HackyViewPager pager;
	private PhotoPagerAdapter pagerAdapter;
	TextView indicator;
	private ImageView deleteButton;
	int position;
	private ArrayList<String> pageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are set up here rather than in the empty initView, because the adapter needs the
		// intent's url list.
		pager = (HackyViewPager) findViewById(R.id.see_pager);
		deleteButton = (ImageView) findViewById(R.id.delete_photo);
		deleteButton.setOnClickListener(this);
		indicator = (TextView) findViewById(R.id.see_indicator);
		position = getIntent().getIntExtra("image_position", 0);
		pageUrls = (ArrayList<String>) getIntent().getSerializableExtra("urls");
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), pageUrls);
		pager.setAdapter(pagerAdapter);
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
		indicator.setText(text);
		pager.addOnPageChangeListener(new SeePhotoPageListener(this));
		// A restored index overrides the intent's "image_position" after rotation or recreation.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION");
		}
		pager.setCurrentItem(position);

	}

	@Override
	protected void initView() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_see_photo_select;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete_photo:
				ConfirmDialog confirmDialog = ConfirmDialog.newInstance("删除", "你要删除这张照片吗");
				confirmDialog.setConfirmCallback(this);
				confirmDialog.show(getFragmentManager(), "shanchuaa");
				break;

		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		// Removes the entry at the position field, so that field must track the visible page.
		pageUrls.remove(position);
		pagerAdapter.notifyDataSetChanged();
		// After a removal the indicator is rewritten against the new count, for example "2 of 3"
		// once a 4-photo list loses one at position 1.
		if (pageUrls.size()>0) {
			if (position > 0) {
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
				indicator.setText(text);
				pager.setCurrentItem(position);
			}else {
				CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
				indicator.setText(text);
				pager.setCurrentItem(0);
			}
		}else {
			// With nothing left to preview, the empty list is returned immediately so the caller
			// clears its selection.
			Intent intent = new Intent();
			intent.putStringArrayListExtra("list",pageUrls);
			setResult(RESULT_OK,intent);
			AppUtils.finishActivity(this);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("list",pageUrls);
		setResult(RESULT_OK,intent);
		AppUtils.finishActivity(this);
	}
	private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> urls;

		public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> urls) {
			super(fm);
			this.urls = urls;

		}

		/**
		 * Returning POSITION_NONE makes the pager discard and recreate every page on
		 * notifyDataSetChanged, so a deleted photo's page does not linger.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			return PhotoFragmentFactory.newInstance(urls.get(position));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); //统计页面，"SplashScreen"为页面名称
		MobclickAgent.onResume(this);          //统计时长 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
