/*
 * Adapts a list of Friend records to a ListView, one row per friend with a kinship title, a name
 * and a circular avatar. getView reuses recycled rows and their cached holder. It looks up the
 * title in KinshipCodes.codeToName() by the friend's seniority code, prefers the remark to the
 * nickname, and loads the avatar with Glide, falling back to a bundled image. The list is held by
 * reference and read live by getCount and getView.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.KinshipCodes;
import com.meltarix.greendao.Friend;

import java.util.List;

/**
 * Plain list of friends showing kinship name, display name and round avatar.
 */
public class FriendListAdapter extends BaseAdapter{
    public Context context;
    /**
     * Must not be null; getCount calls size() on it directly.
     */
    public List<Friend> friends;

    public FriendListAdapter(Context context, List<Friend> friends) {
        this.context = context;
        this.friends = friends;
    }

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
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_list,parent,false);
        }
        // The holder is created on first use of a view and kept as its tag, so recycled views skip
        // the findViewById calls.
        FriendHolder holder = (FriendHolder) convertView.getTag();
        if(holder == null){
            holder = new FriendHolder();
            holder.avatar= (ImageView) convertView.findViewById(R.id.friendlist_iv);
            holder.nickText= (TextView) convertView.findViewById(R.id.friendlist_tv);
            holder.appellationText= (TextView) convertView.findViewById(R.id.appellation);
            convertView.setTag(holder);
        }
        Friend friend = friends.get(position);
        String remark = friend.getRemark();
        String md5url = friend.getMd5Url();
        String seniority = friend.getSeniority();
        // A friend without seniority is shown with the name for code "100".
        if(seniority == null){
            // A code missing from the map yields null, which is then set as the title.
            appellation = KinshipCodes.codeToName().get("100");
        }else {
            appellation = KinshipCodes.codeToName().get(seniority);
        }
        // The title is set on every bind, so a recycled row never keeps the previous friend's
        // title.
        holder.appellationText.setText(appellation);
        // A non-empty remark takes precedence over the nickname.
        if(AppUtils.isEmpty(remark)){
            holder.nickText.setText(friend.getNick());
        }else {

            holder.nickText.setText(remark);
        }
        // With no avatar URL the local default image is loaded directly, with no network request.
        if(AppUtils.isEmpty(md5url)){
            Glide.with(context)
                    .load(R.mipmap.touxiang3x)
                    .transform(new CircleCrop(context))
                    .into(holder.avatar);
        }else {

            // The bundled image is shown while the URL loads and again if the load fails.
            Glide.with(context)
                    .load(md5url)
                    .placeholder(R.mipmap.touxiang3x)
                    .error(R.mipmap.touxiang3x)
                    .transform(new CircleCrop(context))
                    .into(holder.avatar);
        }
        return convertView;
    }


    /**
     * Caches the three child views of one row so they are looked up only once.
     */
    class FriendHolder{
        public ImageView avatar;
        public TextView nickText;
        public TextView appellationText;
    }
    /**
     * Reused scratch value, overwritten on every getView call.
     */
    String appellation;

}
