/*
 * Shows the group list in a RecyclerView with a circle-cropped avatar and a name per row. Every
 * row view shares the adapter itself as its click listener; bindGroup stores the row's position in
 * the view tag, and onClick reads it back to call the registered GroupItemClickListener.
 */
package com.meltarix.fivefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Group;

import java.util.List;

//群列表
public class GroupAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Group> groups;
    private Activity activity;

    public GroupAdapter(Context context, List<Group> groups) {
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        this.activity = (Activity) context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params declared on the layout's root are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.group_list, null);
        GroupViewHolder holder = new GroupViewHolder(view);
        // The adapter handles every row click; the position comes from the tag set in bindGroup,
        // not from the holder.
        view.setOnClickListener(this);
        return holder;
    }

    public void bindGroup(GroupViewHolder holder, int position) {
        String md5Url = groups.get(position).getMd5Url();
        // With no URL the default group image loads directly; with one, the default is the
        // placeholder and error image.
        if(AppUtils.isEmpty(md5Url)){
            Glide.with(activity)
                    .load(R.mipmap.touxiang23x)
                    .transform(new CircleCrop(activity))
                    .into(holder.avatarView);
        }else {
            Glide.with(activity)
                    .load(md5Url)
                    .placeholder(R.mipmap.touxiang23x)
                    .error(R.mipmap.touxiang23x)
                    .transform(new CircleCrop(activity))
                    .into(holder.avatarView);
        }
        holder.nameView.setText(groups.get(position).getName());
        // Boxed as an Integer and cast back in onClick; it is refreshed on each bind, so a
        // recycled view reports its current position.
        holder.itemView.setTag(position);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;//头像显示框
        TextView nameView;//群名称显示框

        public GroupViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private GroupItemClickListener listener = null;

    public void setOnItemClickListener(GroupItemClickListener listener) {
        this.listener = listener;
    }

    public interface GroupItemClickListener {
        void onItemClick(View view, int position);//群列表item触发
    }
}
