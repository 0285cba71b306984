/*
 * Shows an image grid and turns the user's picks into a result list for the caller. The grid
 * fragment reports single picks, checks, unchecks and camera shots through the listener methods,
 * and all of them share selectedPaths, which starts from the caller's "paths" extra when one is
 * given. A single pick or a camera shot either returns at once or, when the picker config asks for
 * cropping, goes to an external crop activity. The crop's output path waits in cameraImagePath
 * until the result for request 1003 comes back. Every return puts the list under "select_result"
 * with RESULT_OK and finishes the activity.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.imageselector.ImageGridFragment;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.DeviceUtils;
import com.meltarix.fivefamily.util.ImageConfig;
import com.meltarix.fivefamily.util.ImagePicker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectorActivity extends BaseActivity implements ImageGridFragment.ImageSelectListener {
	/**
	 * Null until initViews reads it from ImagePicker, yet every listener method reads it.
	 */
	private ImageConfig selectConfig;
	private TextView finishButton;
	private ImageView backButton;
	/**
	 * Output file of the pending crop, set by startCrop and added to the results only when request
	 * 1003 returns RESULT_OK.
	 */
	private String cameraImagePath;
	/**
	 * Paths picked so far, in pick order; setupFinishButton may replace it with the caller's list.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		selectConfig = ImagePicker.getConfig();
		backButton = (ImageView) findViewById(R.id.imageselect_image_back);

		finishButton = (TextView) super.findViewById(com.meltarix.fivefamily.R.id.title_right);
		// Must run before the bundle is built: it may swap selectedPaths for the caller's "paths"
		// list, and the fragment should receive that list, not the empty default.
		setupFinishButton();
		ImageGridFragment imageGridFragment = new ImageGridFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("list", selectedPaths);
		imageGridFragment.setArguments(bundle);
		// The grid goes into the image_grid container, and its callbacks reach this activity
		// through the ImageSelectListener methods below.
		getSupportFragmentManager().beginTransaction().add(R.id.image_grid, imageGridFragment).commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.imageselector_activity;
	}

	private void setupFinishButton() {
		// A missing extra keeps the empty list created with the field, so selectedPaths stays
		// non-null.
		if (getIntent().getStringArrayListExtra("paths") != null) {
			selectedPaths = getIntent().getStringArrayListExtra("paths");
		}
		findViewById(R.id.imageselect_image_back).setOnClickListener(new ImageSelectorCancelListener(this));
		// With preselected paths the button starts enabled and shows a count: 2 paths and a max of
		// 9 give the finish label followed by "(2/9)". Otherwise it is grey and disabled.
		if (selectedPaths != null && selectedPaths.size() != 0) {
			finishButton.setText(getResources().getText(R.string.finish) + "(" + selectedPaths.size() + "/" + selectConfig.getMaxCount() + ")");
			finishButton.setTextColor(ContextCompat.getColor(this, com.meltarix.fivefamily.R.color.white));
			finishButton.setEnabled(true);
		} else {
			finishButton.setText(R.string.finish);
			finishButton.setTextColor(ContextCompat.getColor(this, com.meltarix.fivefamily.R.color.yancy_grey500));
			finishButton.setEnabled(false);
		}
		finishButton.setOnClickListener(new ImageSelectorConfirmListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful crop is handled here. A cancelled crop leaves the activity open with
		// the selection unchanged.
		if (requestCode == 1003 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			// cameraImagePath is the file that startCrop told the crop activity to write to.
			selectedPaths.add(cameraImagePath);
			intent.putStringArrayListExtra("select_result", selectedPaths);
			setResult(RESULT_OK, intent);
			closeActivity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void closeActivity() {
		AppUtils.finishActivity(this);
	}

	private void startCrop(String path, int aspectX, int aspectY, int outPutX, int outPutY) {
		File file;
		// Cropped output goes under the configured save path on external storage when an SD card
		// is mounted, else into the app cache directory; the name always comes from
		// createJpgFileName.
		if (DeviceUtils.isSdcardMounted())
			file = new File(Environment.getExternalStorageDirectory() + selectConfig.getSavePath(), DeviceUtils.createJpgFileName());
		else
			file = new File(getCacheDir(), DeviceUtils.createJpgFileName());

		cameraImagePath = file.getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outPutX);
		intent.putExtra("outputY", outPutY);
		// The image is requested through the EXTRA_OUTPUT file below, not in the result intent,
		// which is why onActivityResult ignores its data argument.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 1003);
	}

	@Override
	public void onImageSelected(String path) {
		// A single pick ends the session. It is cropped first when the config says so; otherwise
		// it is added after any checked paths and returned at once.
		if (selectConfig.isCrop()) {
			startCrop(path, selectConfig.getAspectX(), selectConfig.getAspectY(), selectConfig.getCropWidth(), selectConfig.getCropHeight());
		} else {
			Intent intent = new Intent();
			selectedPaths.add(path);
			intent.putStringArrayListExtra("select_result", selectedPaths);
			setResult(RESULT_OK, intent);
			closeActivity();
		}
	}

	@Override
	public void onImageChecked(String path) {
		// Duplicates are ignored, so the count shown never counts the same path twice.
		if (!selectedPaths.contains(path)) {
			selectedPaths.add(path);
		}
		if (selectedPaths.size() > 0) {
			finishButton.setTextColor(ContextCompat.getColor(this, com.meltarix.fivefamily.R.color.white));
			finishButton.setText(getResources().getText(R.string.finish) + "(" + selectedPaths.size() + "/" + selectConfig.getMaxCount() + ")");
			if (!finishButton.isEnabled()) {
				finishButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onImageUnchecked(String path) {
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
			finishButton.setText(getResources().getText(R.string.finish) + "(" + selectedPaths.size() + "/" + selectConfig.getMaxCount() + ")");
		} else {
			finishButton.setText(getResources().getText(R.string.finish) + "(" + selectedPaths.size() + "/" + selectConfig.getMaxCount() + ")");
		}
		// Removing the last path puts the button back in its plain, grey, disabled state, matching
		// the empty case in setupFinishButton.
		if (selectedPaths.size() == 0) {
			finishButton.setText(R.string.finish);
			finishButton.setTextColor(ContextCompat.getColor(this, com.meltarix.fivefamily.R.color.yancy_grey500));
			finishButton.setEnabled(false);
		}
	}

	@Override
	public void onCameraImageTaken(File imageFile) {
		// A null file is ignored and the activity stays open.
		if (imageFile != null) {
			if (selectConfig.isCrop()) {
				startCrop(imageFile.getAbsolutePath(), selectConfig.getAspectX(), selectConfig.getAspectY(), selectConfig.getCropWidth(), selectConfig.getCropHeight());
			} else {
				Intent intent = new Intent();
				selectedPaths.add(imageFile.getAbsolutePath());
				intent.putStringArrayListExtra("select_result", selectedPaths);
				setResult(RESULT_OK, intent);
				closeActivity();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
