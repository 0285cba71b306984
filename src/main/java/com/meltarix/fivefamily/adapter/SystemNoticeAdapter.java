/*
 * Shows system notices in a RecyclerView with a load-more footer after the last one. getItemCount
 * adds one item for the footer when there are notices, getItemViewType marks that last position as
 * type 1, and onCreateViewHolder builds a NoticeViewHolder for type 0 or a FooterViewHolder for
 * type 1. The caller sets loadState, and only the value 3 changes the footer, to the all-loaded
 * text with the progress bar hidden.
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
import com.meltarix.fivefamily.entity.SystemNotice;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;

import java.util.List;

//消息列表的装配器
public class SystemNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<SystemNotice> notices;
    private Context context;
    /**
     * Only 3 is checked here; it must be set before the footer is bound again for the change to
     * show.
     */
    public int loadState;
    public void setLoadState(int loadState){
        this.loadState = loadState;
    }
    public SystemNoticeAdapter(List<SystemNotice> notices, Context context) {
        this.notices = notices;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only types 0 and 1 occur, since getItemViewType returns no other value; any other type
        // would yield null.
        if(viewType==0){
            View view = LayoutInflater.from(context).inflate(R.layout.event_list, parent,false);
            holder = new NoticeViewHolder(view);
        }else {
            if(viewType==1){
                View view = LayoutInflater.from(context).inflate(R.layout.footview, parent,false);
                holder = new FooterViewHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof NoticeViewHolder){//绑定普通的item
            final SystemNotice notice = notices.get(position);
            ((NoticeViewHolder) holder).contentView.setText(notice.getContent());
            ((NoticeViewHolder) holder).timeView.setText(TimestampUtils.formatDate(notice.getSend_time()*1000L));
            String md5Url = notice.getExt_map().getImg();
            // An empty image URL hides the image view. Otherwise it is shown and Glide loads into it.
            if(!AppUtils.isEmpty(md5Url)) {
                ((NoticeViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(md5Url)
                        .into(((NoticeViewHolder) holder).imageView);
            }else {
                ((NoticeViewHolder) holder).imageView.setVisibility(View.GONE);
            }
            //绑定item点击事件
            if(itemClickListener!=null) {
                // Attached only when a listener is already set; NoticeClickListener reads
                // itemClickListener again at click time.
                holder.itemView.setOnClickListener(new NoticeClickListener(this,holder,position));
            }
        }else if(holder instanceof FooterViewHolder && loadState==3){//绑定底部的item
            //加载结束，并设置提示内容
            ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
            ((FooterViewHolder) holder).loadMoreView.setText("已经全部加载完毕");
        }
    }
    @Override
    public int getItemViewType(int position) {
        // 判断 item 的类型
        if (position+1 == getItemCount()) {
            return 1;
        }
        return 0;
    }
    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the footer.
        if (notices.size() == 0) {
            return 0;
        }
        return notices.size()+1;
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView contentView;
        TextView timeView;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.event_image);
            contentView = (TextView) itemView.findViewById(R.id.event_content);
            timeView = (TextView) itemView.findViewById(R.id.event_time);
        }
    }
    /**
     * Footer row with the load-more text and progress bar, changed only when loadState is 3.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadMoreView;
        ProgressBar progressBar;
        public FooterViewHolder(View view) {
            super(view);
            loadMoreView = (TextView) view.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) view.findViewById(R.id.pb);
        }
    }
    OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    //定义接口
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

}
