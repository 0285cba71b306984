/*
 * Lists friends, each with a checkbox, for picking several of them. Checked state lives in a
 * static map keyed by list position rather than in the views. The constructor resets that map to
 * false for every friend, and getView reads it on each bind. FriendSelectCheckListener receives
 * the adapter and the position to handle toggles. Because the map is static, constructing a new
 * adapter replaces it for every instance and for callers of the static getter.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;

import java.util.HashMap;
import java.util.List;

public class FriendSelectAdapter extends BaseAdapter {

    public FriendSelectAdapter(Context context, List<Friend> friends) {
        this.context = context;
        this.friends = friends;
        // Assigns a fresh map to the shared static field, so a map obtained earlier through
        // getCheckedMap no longer reflects this adapter.
        checkedMap = new HashMap<>();
        initCheckedMap();
    }

    private void initCheckedMap() {
        // Creates one entry per friend index. getView unboxes checkedMap.get(position), so every
        // shown position needs an entry: a missing key yields null and unboxing it throws.
        for(int i= 0;i<friends.size();i++){
            checkedMap.put(i,false);
        }
    }


    //持有数据可以让Adapter控制勾选效果
    public static HashMap<Integer,Boolean> checkedMap;
    public Context context;
    public List<Friend> friends;
    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendSelectHolder holder = null;
        if(convertView == null){
            holder = new FriendSelectHolder();
            // Inflating with a null parent means layout parameters declared on the row's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.add_group_list,null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv);
            holder.nameText= (TextView) convertView.findViewById(R.id.tv);
            holder.checkBox= (CheckBox) convertView.findViewById(R.id.invite_cb);
            holder.nickText= (TextView) convertView.findViewById(R.id.hold_group_nick);
            convertView.setTag(holder);
        }else {
            holder = (FriendSelectHolder) convertView.getTag();
        }
        // A fresh listener and the stored checked state are set on every bind, so a recycled
        // checkbox shows and toggles the entry for its current position.
        holder.checkBox.setOnClickListener(new FriendSelectCheckListener(this,position));
        holder.checkBox.setChecked(checkedMap.get(position));
        Friend friend = friends.get(position);
        // Shows the remark when it is non-empty, otherwise the chat account.
        if(AppUtils.isEmpty(friend.getRemark())){
            holder.nameText.setText(friends.get(position).getChat_account());
        }else {
            holder.nameText.setText(friends.get(position).getRemark());
        }
        holder.nickText.setText(friend.getNick());
        String url = friend.getMd5Url() ;
        // The avatar is cropped to a circle, and the placeholder is shown until the URL loads.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.touxiang3x)
                .transform(new CircleCrop(context))
                .into(holder.avatar);
        return convertView;
    }



    class FriendSelectHolder{
        public ImageView avatar;
        public TextView nameText;
        public CheckBox checkBox;
        public TextView nickText;
    }


    public static HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Replaces the map shared by all instances. It must hold a Boolean for every position the list
     * shows.
     */
    public static void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        FriendSelectAdapter.checkedMap = checkedMap;
    }


}
