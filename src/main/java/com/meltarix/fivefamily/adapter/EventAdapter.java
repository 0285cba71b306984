/*
 * Shows a RecyclerView list of activity notices, each with content text, a send time and an
 * optional image, followed by one footer row. getItemCount adds the footer only when the list is
 * non-empty, and getItemViewType marks the last position as the footer (type 1).
 * onCreateViewHolder and onBindViewHolder branch on that type. When the caller sets type to 3, the
 * footer switches to its finished-loading text. Row clicks go through EventClickListener to the
 * listener, if one was set before the row was bound.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.ActivityNotice;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<ActivityNotice> events;
	private Context context;
	EventItemListener listener;

	/**
	 * Footer state; only the value 3 changes the footer in onBindViewHolder.
	 */
	public int type;
	public void setType(int type){
		this.type = type;
	}
	public EventAdapter(List<ActivityNotice> items, Context context) {
		this.events = items;
		this.context = context;
	}

	public void setListener(EventItemListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Inflates with the parent and attachToRoot false, so the row gets layout params from the
		// parent without being added to it yet.
		if (viewType==0) {
			View v = LayoutInflater.from(context).inflate(R.layout.event_list, parent, false);
			holder = new EventHolder(v);
		} else if(viewType==1){
			View v = LayoutInflater.from(context).inflate(R.layout.footview, parent, false);
			holder = new FooterHolder(v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof EventHolder) {
			ActivityNotice event = events.get(position);
			String content = event.getContent();
			long time = event.getSend_time();
			// send_time is in seconds and is multiplied by 1000 for the formatter, which takes
			// milliseconds; for example, 1500 becomes 1500000.
			String timestamp = TimestampUtils.formatDate(time*1000);
			EventHolder temp = (EventHolder) holder;
			temp.content.setText(content);
			temp.time.setText(timestamp);
			String img = event.getExt_map().getImg();
			// Sets visibility in both branches because a recycled holder may still carry the
			// previous row's image state.
			if(!AppUtils.isEmpty(img)){
				temp.image.setVisibility(View.VISIBLE);
				Glide.with(context).load(img).into(temp.image);
			}else{
				temp.image.setVisibility(View.GONE);
			}
			// The listener is checked at bind time, so a listener set later reaches a row only
			// when that row is bound again.
			if (listener != null) {
				holder.itemView.setOnClickListener(new EventClickListener(this,holder,position));
			}
		} else if (holder instanceof FooterHolder) {
			// When type is not 3, the footer keeps the progress bar and text it was inflated or
			// recycled with.
			if (type == 3) {
				((FooterHolder) holder).progressBar.setVisibility(View.GONE);
				((FooterHolder) holder).loadMoreText.setText("已经全部加载完毕");
			}
		}

	}

	@Override
	public int getItemViewType(int position) {
		// With 4 notices the count is 5, so position 4 is the footer and positions 0 to 3 are
		// notices.
		if (position + 1 == getItemCount()) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		// An empty list shows nothing, not even the footer.
		return events.size()==0?0:events.size()+1;
	}

	static class EventHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView content;
		TextView time;

		public EventHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.event_image);
			content = (TextView) view.findViewById(R.id.event_content);
			time = (TextView) view.findViewById(R.id.event_time);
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

	public interface EventItemListener {
		void onItemClick(View view, int position);
	}

}
