/*
 * Lists health readings in a RecyclerView, each row showing a data value and a time, with a footer
 * after the last reading. getItemCount adds that footer only when readings exist, and
 * getItemViewType returns 1 for the last position and 0 otherwise. onCreateViewHolder and
 * onBindViewHolder branch on that type. When the caller sets type to 3, the footer switches to its
 * finished text.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.Health;

import java.util.List;

public class HealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Health> items;
	private Context context;

	public int type;
	public void setType(int type){
		this.type = type;
	}
	public HealthAdapter(Context c,List<Health> items) {
		this.items = items;
		this.context = c;
	}

	@Override
	public int getItemCount() {
		// For 10 readings the count is 11 and position 10 is the footer; no readings give a count
		// of 0.
		return items.size()==0?0:items.size()+1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position + 1 == getItemCount()) {
			return 1;
		}
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			View v = LayoutInflater.from(context).inflate(R.layout.health_data_list, parent, false);
			holder = new HealthHolder(v);
		}else if (viewType == 1) {
			View v = LayoutInflater.from(context).inflate(R.layout.footview, parent, false);
			holder = new FooterHolder(v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HealthHolder) {
			Health health = items.get(position);
			HealthHolder temp = (HealthHolder) holder;
			// Both values are shown exactly as Health returns them, without formatting.
			temp.dataText.setText(health.getSetData());
			temp.timeText.setText(health.getSetTime());
		} else if (holder instanceof FooterHolder) {
			// Any other type value leaves the footer's progress bar and text as they were inflated
			// or recycled.
			if (type == 3) {
				((FooterHolder) holder).progressBar.setVisibility(View.GONE);
				((FooterHolder) holder).loadMoreText.setText("已经全部加载完毕");
			}
		}
	}

	static class HealthHolder extends RecyclerView.ViewHolder {
		TextView dataText;
		TextView timeText;
		public HealthHolder(View view) {
			super(view);
			dataText = ((TextView) view.findViewById(R.id.health_data_list_data));
			timeText = ((TextView) view.findViewById(R.id.health_data_list_time));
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
