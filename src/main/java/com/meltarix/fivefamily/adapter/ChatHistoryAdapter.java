/*
 * Feeds a RecyclerView with one row per chat history entry, plus a trailing footer row used as a
 * load-more indicator. Each row resolves its display name through DaoManager's friend lookup and
 * summarizes the first message body by its type. It also formats the send time relative to today
 * and loads an avatar with Glide. The caller owns the history list and loadState: it changes them
 * and then notifies the adapter, and the footer reads loadState only when it is bound.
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
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.HistoryEntity;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;
import com.meltarix.greendao.Friend;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Footer status read on bind; only the value 3 changes the footer, and other values leave it
     * as inflated.
     */
    public int loadState;
    /**
     * Shared with the caller rather than copied; rows read it by position, so edits must be
     * followed by a notify call to show.
     */
    private List<HistoryEntity> histories;
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
    public ChatHistoryAdapter(Context context, List<HistoryEntity> histories) {
        this.histories = histories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the footer; otherwise the extra slot at
        // index size is the footer, e.g. 5 entries give 6 items.
        return histories.size() == 0 ? 0 : histories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the last slot as the footer and type 0 every history row;
        // onCreateViewHolder handles only these two values.
        return (position + 1 == getItemCount()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_history_list, parent, false);
            holder = new HistoryViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.footview, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            HistoryEntity entity = histories.get(position);
            String fid = entity.getUserId();
            // A stored friend record overrides the name carried in the entry: its remark if set,
            // else the friend's nick; without a record the entry's own nick is shown.
            Friend friend = DaoManager.getInstance().findFriendByFriendId(fid);
            if (friend!=null){
                String remark = friend.getRemark();//若设置了备注名，显示备注名，否则显示昵称
                if (AppUtils.isEmpty(remark)){
                    ((HistoryViewHolder) holder).nick.setText(friend.getNick());
                }else {
                    ((HistoryViewHolder) holder).nick.setText(remark);
                }
            }else {
                ((HistoryViewHolder) holder).nick.setText(entity.getNick());
            }

            // Only the first body decides the preview, so getBodies() must hold at least one
            // element; text shows the content, image, audio and location show a fixed bracketed
            // label, and any other type leaves the text view unchanged.
            String type = entity.getBodies().get(0).getType();
            if (type.equals("txt")) {
                ((HistoryViewHolder) holder).text.setText(entity.getMsgContent());
            } else if (type.equals("img")) {
                ((HistoryViewHolder) holder).text.setText("[图片]");
            } else if (type.equals("audio")) {
                ((HistoryViewHolder) holder).text.setText("[语音]");
            } else if (type.equals("loc")) {
                ((HistoryViewHolder) holder).text.setText("[位置]");
            }

            //今天只显示时分，昨天、前天加前缀，其他日期按是否今年显示
            String sendTime = entity.getStime();
            // sendTime is sliced by position and must hold at least 16 characters in the form
            // yyyy-MM-dd HH:mm: [0,10) is the date, [11,16) is HH:mm, [5,16) is MM-dd HH:mm and
            // [0,4) is the year.
            String sTime = sendTime.substring(0, 10);
            // The match for today is a plain string comparison, so getCurrentDate must return the
            // same yyyy-MM-dd form as the slice above.
            String cTime = TimestampUtils.getCurrentDate();
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c1 = Calendar.getInstance();
            c1.setTime(new Date());
            // Subtracting days through Calendar rolls across month and year boundaries, so on the
            // first of a month this still yields the last day of the previous month.
            c1.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = df1.format(c1.getTime());
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c2 = Calendar.getInstance();
            c2.setTime(new Date());
            c2.add(Calendar.DAY_OF_MONTH, -2);
            String before_yesterday = df2.format(c2.getTime());
            if(sTime.equals(cTime)){  //今天
                ((HistoryViewHolder) holder).timestamp.setText(sendTime.substring(11, 16));
            }else if (sTime.equals(yesterday)){ //昨天
                ((HistoryViewHolder) holder).timestamp.setText("昨天" + sendTime.substring(11, 16));
            }else if (sTime.equals(before_yesterday)){ //前天
                ((HistoryViewHolder) holder).timestamp.setText("前天" + sendTime.substring(11, 16));
            }else {
                // For older messages, a different year shows the full stored time, while the same
                // year drops the year and shows MM-dd HH:mm.
                String currentYear = TimestampUtils.getCurrentYear();
                String sTimeYear = sendTime.substring(0, 4); //采取的是发送消息的年
                if (!currentYear.equals(sTimeYear)) {
                    ((HistoryViewHolder) holder).timestamp.setText(entity.getStime());
                } else {
                    ((HistoryViewHolder) holder).timestamp.setText(sendTime.substring(5,16));
                }
            }
            String md5Url = entity.getMd5Url();
            // With no avatar URL the default drawable is loaded directly; otherwise the same
            // drawable serves as the placeholder while the URL loads.
            if (AppUtils.isEmpty(md5Url)){
                Glide.with(context).load(R.mipmap.touxiang3x).transform(new CircleCrop(context)).into(((HistoryViewHolder) holder).avatar);
            }else {
                Glide.with(context).load(md5Url).placeholder(R.mipmap.touxiang3x).transform(new CircleCrop(context)).into(((HistoryViewHolder) holder).avatar);
            }
        }else if (holder instanceof FooterViewHolder){
            // Only state 3 changes the footer here, hiding the spinner and showing the finished
            // text.
            if (loadState == 3){
                ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((FooterViewHolder) holder).loadMore.setText("已经全部加载完毕");
            }
        }
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nick;
        TextView timestamp;
        TextView text;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.history_text);
            timestamp = (TextView) itemView.findViewById(R.id.history_timestamp);
            avatar = (ImageView) itemView.findViewById(R.id.history_avater);
            nick = (TextView) itemView.findViewById(R.id.history_nick);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadMore;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadMore = (TextView) itemView.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
        }
    }

}
