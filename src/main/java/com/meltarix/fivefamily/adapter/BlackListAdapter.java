/*
 * Shows the blacklist in a RecyclerView: each row gets the entry's nick and a circle-cropped
 * avatar, loaded from md5Url or from a default image. Clicks reach the registered
 * BlackOnItemClickListener through a BlackItemClickListener made at bind time, which reads the
 * adapter's listener field when the row is tapped.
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
import com.meltarix.fivefamily.entity.BlackListBean;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;

import java.util.List;

//我的黑名单
public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<BlackListBean> blackList;

    public BlackListAdapter(Context context, List<BlackListBean> blackList) {
        this.context = context;
        this.blackList = blackList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.black_item, parent, false);
        return new BlackViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only BlackViewHolder is ever created, so this check always passes; the item comes from
        // blackList by position.
        if (holder instanceof BlackViewHolder) {
            BlackListBean bean = blackList.get(position);
            ((BlackViewHolder) holder).nameView.setText(bean.nick);
            String md5Url = bean.md5Url;
            // With no URL the default avatar loads directly; with a URL the default serves only as
            // the placeholder while it loads.
            if (AppUtils.isEmpty(md5Url)) {
                Glide.with(context)
                        .load(R.mipmap.touxiang3x)
                        .transform(new CircleCrop(context))
                        .into(((BlackViewHolder) holder).avatarView);
            } else {
                Glide.with(context)
                        .load(md5Url)
                        .placeholder(R.mipmap.touxiang3x)
                        .transform(new CircleCrop(context))
                        .into(((BlackViewHolder) holder).avatarView);
            }
            // The click handler is attached only if a listener is already set, so
            // setOnItemClickListener should be called before rows are bound; rows bound earlier
            // get a handler only when they are bound again.
            if (listener != null) {
                holder.itemView.setOnClickListener(new BlackItemClickListener(this, holder, position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return blackList.size();
    }

    //自定义ViewHolder
    static class BlackViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;

        public BlackViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.black_iv);
            nameView = (TextView) itemView.findViewById(R.id.black_tv);
        }
    }

    /**
     * Set through setOnItemClickListener and read by BlackItemClickListener at click time; stays
     * null until set.
     */
    BlackOnItemClickListener listener;

    public void setOnItemClickListener(BlackOnItemClickListener listener) {
        this.listener = listener;
    }

    public interface BlackOnItemClickListener {
        void onItemClick(View view, int position);//点击黑名单item触发
    }

}
