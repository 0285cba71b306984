/*
 * Lets the user pick photos, upload them one at a time, then register the uploaded images on the
 * server. Clicking the send area uploads the first path in selectedPaths, either the original file
 * or a compressed copy. UploadCallback then drops that path, records the returned md5 in
 * uploadedMd5s, and starts the next upload. Once the list is empty it posts every md5 as request
 * id 1. On success it clears the selection, deletes the compression folder and finishes with
 * RESULT_OK. onActivityResult refreshes the shared selectedPaths list from the picker and from the
 * preview screen.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.PhotoPickerAdapter;
import com.meltarix.fivefamily.entity.ZimgBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.BitmapUtils;
import com.meltarix.fivefamily.util.DeviceUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Paths still waiting to upload; the adapter renders this same list, and uploads consume it
	 * from the front.
	 */
	public ArrayList<String> selectedPaths = new ArrayList<>();
	/**
	 * md5 values returned by each finished upload, kept in upload order and sent together in the
	 * final registration request.
	 */
	public ArrayList<String> uploadedMd5s = new ArrayList<>();
	/**
	 * Set only by compressToFile, so it stays null when every photo was sent as the original.
	 */
	public File saveDir;

	private RecyclerView photoRecycler;
	private CheckBox uploadCheck;
	private PhotoPickerAdapter photoAdapter;
	private ImageView backButton;
	private RelativeLayout sendLayout;
	private ProgressDialog progressDialog;

	String loadDirPath = "/wujiaload/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_selector;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 carries a fresh picker selection under "select_result"; request 3 matches
		// startPreview and returns the list left after previewing under "list". Both replace
		// selectedPaths in place so the adapter's list reference stays valid.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1000:
					if (data != null) {
						ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
						selectedPaths.clear();
						selectedPaths.addAll(resultList);
						photoAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
					List<String> stringExtra = data.getStringArrayListExtra("list");
					selectedPaths.clear();
					if (stringExtra.size() != 0) {
						selectedPaths.addAll(stringExtra);
					}
					photoAdapter.notifyDataSetChanged();
					break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initView() {
		photoRecycler = (RecyclerView) findViewById(R.id.recycler);
		uploadCheck = (CheckBox) findViewById(R.id.uploadcheck);
		backButton = (ImageView) findViewById(R.id.photo_select_image_back);
		backButton.setOnClickListener(this);

		sendLayout = (RelativeLayout) findViewById(R.id.photo_selete_rela_send);
		sendLayout.setOnClickListener(this);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		photoRecycler.setLayoutManager(gridLayoutManager);
		// The adapter is given selectedPaths itself, which is why later changes only need
		// notifyDataSetChanged.
		photoAdapter = new PhotoPickerAdapter(this, selectedPaths);
		photoRecycler.setAdapter(photoAdapter);
		photoAdapter.setOnItemClickListener(new PhotoSelectorItemListener(PhotoSelectorActivity.this));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case com.meltarix.fivefamily.R.id.photo_select_image_back:
				AppUtils.finishActivity(this);
				break;
			case com.meltarix.fivefamily.R.id.photo_selete_rela_send:
				// Only the first path is sent here; the callback chains the rest. For example,
				// with [a, b, c] this uploads a, then b, then c, and after c it posts the three
				// md5s.
				if (selectedPaths.size() > 0) {

					String photoPath = selectedPaths.get(0);
					File file;
					// Checked sends the file untouched; unchecked decodes a sampled bitmap and
					// uploads a compressed PNG copy instead.
					if (uploadCheck.isChecked()) {
						file = toFile(photoPath);
					} else {
						file = compressToFile(photoPath);
					}
					if (NetworkUtils.isNetworkAvailable(PhotoSelectorActivity.this)) {
						// One dialog covers the whole chain; the callback dismisses it on any
						// failure or after the final request.
						progressDialog = AppUtils.createProgressDialog(this);
						progressDialog.show();
						HttpClient.postFile().url("https://img.example:4869").id(0).file(file)
								.build().execute(new UploadCallback());
					} else {
						AppUtils.showToast(PhotoSelectorActivity.this, getString(R.string.error_net));
					}

				} else
					Toast.makeText(PhotoSelectorActivity.this, "请选择照片", Toast.LENGTH_SHORT).show();

				break;
		}
	}

	public File toFile(String photoPath) {
		File file = new File(photoPath);
		return file;
	}

	/**
	 * Writes each compressed image under a fixed folder on external storage with a generated PNG
	 * name. The folder is created on demand and removed wholesale after a successful registration.
	 */
	public File compressToFile(String photoPath) {
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photoPath);

		saveDir = new File(Environment.getExternalStorageDirectory() + "/wujiayasuo" + "/");
		if (!saveDir.exists())
			saveDir.mkdirs();

		File compressedFile = new File(saveDir, DeviceUtils.createPngFileName());
		BitmapUtils.compressAndSave(bitmap, compressedFile);
		return compressedFile;
	}

	/**
	 * Handles both stages of the send: id 0 is a single image upload, id 1 is the md5
	 * registration. Each upload starts a new instance for the next step.
	 */
	public class UploadCallback extends JsonCallback {

		@Override
		public void onError(Call call, Exception e, int id) {
			progressDialog.dismiss();
			AppUtils.showToast(PhotoSelectorActivity.this, getString(R.string.error_overtime));
		}

		@Override
		public void onResponse(String resultString, int id) {

			final Gson gson = new Gson();

			// The id passed to the request builder selects the branch, so new requests must reuse
			// 0 or 1 to join this flow.
			switch (id) {
				case 0:
					ZimgBean zimgBean = null;
					try {
						zimgBean = gson.fromJson(resultString, ZimgBean.class);
						// A false ret stops the chain and leaves the remaining paths, including
						// the one that failed, in the list.
						if (zimgBean.ret) {
						} else {
							progressDialog.dismiss();
							AppUtils.showToast(PhotoSelectorActivity.this, getString(R.string.error_overtime));
							return;
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						progressDialog.dismiss();
						AppUtils.showToast(PhotoSelectorActivity.this, getString(R.string.error_overtime));
						return;
					}

					// The path is removed only after a parsed, successful reply, so index 0 is
					// always the next file to send.
					selectedPaths.remove(0);

					uploadedMd5s.add(zimgBean.info.md5);

					if (selectedPaths.size() > 0) {

						String photoPath = selectedPaths.get(0);
						File file;
						if (uploadCheck.isChecked()) {
							file = toFile(photoPath);
						} else {
							file = compressToFile(photoPath);
						}
						HttpClient.postFile().url("https://img.example:4869").id(0).file(file)
								.build().execute(new UploadCallback());
					} else {
						// Reached once every path has uploaded; uploadedMd5s then holds one md5
						// per sent photo.
						HttpClient.post().url("https://h5.example/app/mobile/user/addUserPhotos.html").id(1)
								.params(ApiParams.buildPhotosParams(uploadedMd5s))
								.build().execute(new UploadCallback());
					}
					break;

				case 1:
					ResponseEntity responseEntity = null;

					try {
						responseEntity = gson.fromJson(resultString, ResponseEntity.class);
						// Any nonzero code shows the server's message; -2 also logs the IM session
						// out.
						if (responseEntity.response.code != 0) {
							progressDialog.dismiss();
							Toast.makeText(PhotoSelectorActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
							if (responseEntity.response.code == -2) {
								//在线退登
								HuanxinManager.getInstance().logout(PhotoSelectorActivity.this);
							}
							return;
						}

					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						progressDialog.dismiss();
						AppUtils.showToast(PhotoSelectorActivity.this, getString(R.string.error_overtime));
						return;
					}

					progressDialog.dismiss();
					selectedPaths.clear();
					photoAdapter.notifyDataSetChanged();
					// The null check covers runs where nothing was compressed.
					if (saveDir != null && saveDir.exists()) {
						DeviceUtils.delete(saveDir);
					}

					Toast.makeText(PhotoSelectorActivity.this, "图片已全部上传", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					AppUtils.finishActivity(PhotoSelectorActivity.this);

					break;
			}
		}
	}

	protected void startPreview(int position, ArrayList<String> list) {
		Intent intent = new Intent(this, SeePhotoSelectActivity.class);
		intent.putExtra("urls", list);
		intent.putExtra("image_position", position);
		startActivityForResult(intent, 3);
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
