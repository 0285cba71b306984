/*
 * Binds HealthEntity rows to a RecyclerView, one layout per row, showing nick, title, last update
 * time and a circular avatar. onCreateViewHolder always builds a HealthHolder, and
 * onBindViewHolder fills it from items at the same position. Clicks are wired only when an
 * ItemClickListener has been set, through HealthClickListener, which is given this adapter, the
 * holder and the bound position. Set the listener before the rows are bound, or already visible
 * rows stay without a handler until they are rebound.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.HealthEntity;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;

import java.util.List;

/**
 * Health list whose rows report clicks to an optional ItemClickListener.
 */
public class HealthReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<HealthEntity> items;
    /**
     * Null until setItemClickListener is called; package-visible so the click class can reach it.
     */
    ItemClickListener itemClickListener;

    public HealthReportAdapter(List<HealthEntity> items, Context activity) {
        this.context = activity;
        this.items = items;
    }

    /**
     * Only affects rows bound after this call.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.list_health2, parent, false);
        return new HealthHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Always true for holders from this adapter, since onCreateViewHolder only returns
        // HealthHolder.
        if (holder instanceof HealthHolder) {
            HealthEntity entity = items.get(position);
            ((HealthHolder) holder).nickText.setText(entity.nick);
            ((HealthHolder) holder).titleText.setText(entity.title);
            String time = entity.creattime;
            // An empty creation time means there is no check-up record; the field must not be
            // null.
            if (time.length() != 0) {
                ((HealthHolder) holder).timeText.setText("更新时间：" + time);
            } else {
                ((HealthHolder) holder).timeText.setText("无体检记录");
            }
            // May be null or empty; both take the default-image branch below.
            String url = entity.avater;
            // With no avatar URL the default image is loaded directly instead of being used as a
            // placeholder.
            if (AppUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(R.mipmap.touxiang3x)
                        .transform(new CircleCrop(context))
                        .into(((HealthHolder) holder).avatar);
            } else {
                // No error image is set here, unlike the friend list.
                Glide.with(context)
                        .load(url)
                        .placeholder(R.mipmap.touxiang3x)
                        .transform(new CircleCrop(context))
                        .into(((HealthHolder) holder).avatar);
            }

            // A click handler is attached only if a listener was set before this bind; a recycled
            // row keeps the handler from its earlier bind.
            if (itemClickListener != null) {
                // The position is fixed at bind time; after an insert or removal without a rebind
                // it can be stale.
                holder.itemView.setOnClickListener(new HealthClickListener(this,holder,position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must not be null; size() is called on it directly.
        return items.size();
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class HealthHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickText;
        TextView titleText;
        TextView timeText;

        public HealthHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.health_avater);
            timeText = (TextView) itemView.findViewById(R.id.health_time);
            nickText = (TextView) itemView.findViewById(R.id.health_nick);
            titleText = (TextView) itemView.findViewById(R.id.health_title);
        }
    }

    /**
     * Receives the row view and the position it was bound at.
     */
    public interface ItemClickListener {
        /**
         * Called with the row's view and the position it was bound at.
         */
        void onItemClick(View view, int position);
    }
}
