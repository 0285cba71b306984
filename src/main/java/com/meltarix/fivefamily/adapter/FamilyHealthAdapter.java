/*
 * Lists family health entries in a RecyclerView with no footer row; each row shows an avatar, a
 * nick and a title. onCreateViewHolder builds a FamilyHealthHolder for every row, and
 * onBindViewHolder fills it from entities by position. When a listener was set beforehand, binding
 * also attaches a FamilyHealthClickListener, which reports the row view and position back through
 * FamilyHealthItemListener.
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
import com.meltarix.fivefamily.entity.FamilyHealthEntity;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;

import java.util.List;

public class FamilyHealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read directly by position and by getItemCount; the caller supplies and owns this list.
     */
    public List<FamilyHealthEntity> entities;
    public Context context;
    /**
     * Package-visible so that FamilyHealthClickListener can call it; it stays null until
     * setListener is called.
     */
    FamilyHealthItemListener listener;

    public FamilyHealthAdapter(Context c, List<FamilyHealthEntity> entities) {
        this.context = c;
        this.entities = entities;
    }

    public void setListener(FamilyHealthItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.family_health_list, parent, false);
        FamilyHealthHolder holder = new FamilyHealthHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FamilyHealthHolder) {
            FamilyHealthEntity entity = entities.get(position);
            FamilyHealthHolder temp = (FamilyHealthHolder) holder;
            temp.nick.setText(entity.nick);
            temp.title.setText(entity.title);
            String avater = entity.getAvater();
            // An empty avatar loads the bundled default image instead of a remote URL; both paths
            // crop the image to a circle.
            if (AppUtils.isEmpty(avater)) {
                Glide.with(context).load(R.mipmap.touxiang3x).transform(new CircleCrop(context)).into(temp.avatar);
            } else {
                Glide.with(context).load(avater).placeholder(R.mipmap.touxiang3x).transform(new CircleCrop(context)).into(temp.avatar);
            }
            // Checked at bind time, so setListener must run before rows are bound for those rows
            // to react to taps.
            if (listener != null) {
                holder.itemView.setOnClickListener(new FamilyHealthClickListener(this, holder, position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the paged adapters there is no footer, so the count equals the number of
        // entities.
        return entities.size();
    }

    /**
     * Implemented by the host of the list; it receives the position the row had when it was bound.
     */
    public interface FamilyHealthItemListener {
        void onItemClick(View view, int position);
    }


    static class FamilyHealthHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nick;
        TextView title;


        public FamilyHealthHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.family_health_avater);
            nick = (TextView) v.findViewById(R.id.family_health_nick);
            title = (TextView) v.findViewById(R.id.family_health_title);
        }
    }

}
