/*
 * Lists KefuBean entries in a RecyclerView using a single row type, each row showing a name, a
 * state label and a fixed avatar drawable. Clicks reach the caller through ItemClickListener. On
 * bind, the adapter attaches a KefuClickListener that reads itemClickListener back from this
 * adapter at click time.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.greendao.KefuBean;

import java.util.List;

public class KefuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<KefuBean> kefus;
    /**
     * Package-private so that KefuClickListener can read it when a click happens.
     */
    ItemClickListener itemClickListener;  //局部的接口实例对象
    public KefuListAdapter(List<KefuBean> kefus, Context context){
        this.kefus = kefus;
        this.context = context;
    }

    /**
     * Set this before rows are bound, since a row bound while it is null gets no click handler
     * from that bind.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.kefu_list, parent, false);
        return new KefuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof KefuViewHolder){
            KefuBean entity = kefus.get(position);
            ((KefuViewHolder) holder).nick.setText(entity.getKefu_name());
            // States 1 to 4 map to labels. Any other value leaves the text the recycled view
            // already had. The colours are reset on every bind and turned grey only for state 4.
            int state = entity.getState();
            ((KefuViewHolder) holder).state.setTextColor(ContextCompat.getColor(context, R.color.black));
            ((KefuViewHolder) holder).nick.setTextColor(ContextCompat.getColor(context, R.color.black));
            if (state == 1){
                ((KefuViewHolder) holder).state.setText("(在线)");
            }else if (state == 2){
                ((KefuViewHolder) holder).state.setText("(离开)");
            }else if (state == 3){
                ((KefuViewHolder) holder).state.setText("(繁忙)");
            }else if (state == 4){
                ((KefuViewHolder) holder).state.setText("(离线)");
                ((KefuViewHolder) holder).state.setTextColor(ContextCompat.getColor(context, R.color.yancy_grey500));
                ((KefuViewHolder) holder).nick.setTextColor(ContextCompat.getColor(context, R.color.yancy_grey500));
            }
            // Every row loads the same local drawable through CircleCrop, whatever the entry.
            Glide.with(context).load(R.mipmap.customer_service).transform(new CircleCrop(context)).into(((KefuViewHolder) holder).avatar);
            //统一的接口回调实现方式
            if (itemClickListener!=null){
                // The position is captured at bind time, so the callback reports the index the row
                // had when it was last bound.
                holder.itemView.setOnClickListener(new KefuClickListener(this,holder,position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so changes to it need a notify call to show.
        return kefus.size();
    }

    static class KefuViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView state;
        TextView nick;
        public KefuViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.kefu_avater);
            state = (TextView) itemView.findViewById(R.id.kefu_state);
            nick = (TextView) itemView.findViewById(R.id.kefu_nick);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
