/*
 * Shows photo albums grouped by upload in a RecyclerView, followed by a loading footer. Each group
 * appears as a card with a date, the uploader's nick, a photo count and a grid of square
 * thumbnails, three per row. albums holds one list per group; getItemCount adds one footer
 * position when there are groups, and getItemViewType makes the last position the footer.
 * Thumbnails are built in code at bind time, and each gets a PhotoClickListener that fills urls
 * from its group and calls openBigPhoto to open SeeBigPhotoActivity. The context passed in must be
 * an Activity, because the constructor casts it and getScreenWidth uses its window manager.
 */
package com.meltarix.fivefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MyFamilyModule.SeeBigPhotoActivity;
import com.meltarix.greendao.Album;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FamilyPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<ArrayList<Album>> albums;
	public Activity activity;
	/**
	 * Reused by every click: PhotoClickListener clears it and refills it with the tapped group's
	 * URLs before opening the viewer.
	 */
	public  ArrayList<String>urls = new ArrayList<String>();

	/**
	 * Footer state: 2 shows the finished text, and any other value shows the loading indicator.
	 */
	public int type;

	public void setType(int type) {
		this.type = type;
	}



	public FamilyPhotoAdapter(Context context, List<ArrayList<Album>> albums) {
		// Throws ClassCastException if the context is not an Activity.
		this.activity = (Activity) context;
		this.albums = albums;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			View view = LayoutInflater.from(activity).inflate(R.layout.family_photo_layout, parent, false);
			holder = new PhotoHolder(view);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(activity).inflate(R.layout.footview, parent, false);
			holder = new FooterHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PhotoHolder) {
			((PhotoHolder) holder).imageLayout.removeAllViews();
			ArrayList<Album> album = this.albums.get(position);
			// Each group needs at least one entry; its first entry supplies the creation time in
			// seconds and the nick.
			long diaryTime = album.get(0).getCreateTime()*1000L;
			String timestamp = new SimpleDateFormat("yyyy年MM月dd").format(new Date(diaryTime));
			((PhotoHolder) holder).timeText.setText(timestamp);
			((PhotoHolder) holder).nickText.setText(album.get(0).getNick());
			((PhotoHolder) holder).photoCountText.setText("发布了" + album.size() + "张图片");
			int mod = album.size() % 3;
			//商 = 总数/3 余 有余数加1 没余数+0
			int rowCount = album.size() / 3 + (mod > 0 ? 1 : 0);
			for (int i = 0; i < rowCount; i++) {
				LinearLayout layout = new LinearLayout(activity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				int lastRowCount;
				if (album.size() % 3 == 0) {
					lastRowCount = 3;
				} else {
					lastRowCount = album.size() % 3;
				}
				// For 7 photos the last row holds 7%3 = 1 photo and the other rows hold 3; for 6
				// photos every row holds 3.
				final int columnCount = i == rowCount - 1 ? lastRowCount : 3;
				((PhotoHolder) holder).imageLayout.addView(layout);
				for (int k = 0; k < columnCount; k++) {
					// Row i, column k maps to group index 3*i+k; for example, row 2, column 0 is
					// index 6.
					int index = 3 * i + k;
					String md5Url = album.get(index).getMd5Url();
					// Thumbnails load the URL with w and h query parameters added, while the
					// viewer later receives the plain URLs.
					String imgPath = md5Url + "?w=512&h=512";
					final ImageView imageView = new ImageView(activity);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setPadding(1, 1, 1, 1);
					// Each thumbnail is a square one third of the screen width wide, for example
					// 360 px on a screen 1080 px wide.
					imageView.setLayoutParams(new LinearLayout.LayoutParams(getScreenWidth() / 3, getScreenWidth() / 3));
					Glide.with(activity).load(imgPath).placeholder(R.mipmap.f3x).into(imageView);
					// index is the photo's position within its group and becomes the viewer's
					// starting image.
					imageView.setOnClickListener(new PhotoClickListener(this,album, index));
					layout.addView(imageView);
				}
			}
		}else if (holder instanceof FooterHolder) {
			if (type == 2) {
				((FooterHolder) holder).progressBar.setVisibility(View.GONE);
				((FooterHolder) holder).loadMoreText.setText("已经全部加载完毕");
			} else {
				((FooterHolder) holder).progressBar.setVisibility(View.VISIBLE);
				((FooterHolder) holder).loadMoreText.setText("正在加载中");
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With 5 groups the count is 6, so position 5 is the footer.
		if (position + 1 == getItemCount()) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		// With no groups there is no footer either.
		return albums.size()==0?0:albums.size()+1;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		// Measures the default display, so the result is the full screen width, not the
		// RecyclerView's width.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	protected void openBigPhoto(int position, ArrayList<String> urls) {
		Intent intent = new Intent(activity, SeeBigPhotoActivity.class);
		// urls is an ArrayList, so it goes into the intent as a serializable extra, together with
		// the starting index.
		intent.putExtra("urls", urls);
		intent.putExtra("image_position", position);
		activity.startActivity(intent);
	}

	static class PhotoHolder extends RecyclerView.ViewHolder {
		TextView timeText;
		TextView nickText;
		TextView photoCountText;
		LinearLayout imageLayout;

		public PhotoHolder(View view) {
			super(view);
			timeText = (TextView) view.findViewById(R.id.tv_time);
			nickText = (TextView) view.findViewById(R.id.tv_nick);
			photoCountText = (TextView) view.findViewById(R.id.phone_number);
			imageLayout = (LinearLayout) view.findViewById(R.id.family_imagelayout);
		}
	}

	static class FooterHolder extends RecyclerView.ViewHolder {
		TextView loadMoreText;
		ProgressBar progressBar;

		public FooterHolder(View view) {
			super(view);
			loadMoreText = (TextView) view.findViewById(R.id.loadmore);
			progressBar = (ProgressBar) view.findViewById(R.id.pb);
		}
	}

}
