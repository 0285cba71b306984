/*
 * Lists new family-member requests, each row showing the inviter's nick and avatar with an accept
 * button and a tappable details area. bindFriend attaches a FriendAcceptListener and a
 * FriendDetailsListener to each row; both reach back through the public activity field, the first
 * to call agreeFriend and the second to open the details screen.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MyFamilyModule.NewFamilyActivity;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;

import java.util.List;

//新的家庭成员的列表
public class NewFamilyAdapter extends RecyclerView.Adapter {
    public List<Friend> friends;
    /**
     * The hosting screen, read by the row listeners; the constructor requires the context to be a
     * NewFamilyActivity.
     */
    public NewFamilyActivity activity;

    public NewFamilyAdapter(Context context, List<Friend> friends) {
        this.activity = (NewFamilyActivity) context;
        this.friends = friends;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFamilyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFriend((FamilyViewHolder) holder, position);
    }

    public FamilyViewHolder createFamilyViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.friend_agreen, null);
        FamilyViewHolder holder = new FamilyViewHolder(view);
        return holder;
    }

    public void bindFriend(FamilyViewHolder holder, int position) {
        //显示UI界面
        Friend friend = friends.get(position);
        holder.nickView.setText(friend.getNick());
        String md5Url = friend.getMd5Url();
        // With no URL the default avatar is set directly and left uncropped; with one, Glide loads
        // it circle-cropped with the default as placeholder and error image.
        if(AppUtils.isEmpty(md5Url)){
            holder.avatarView.setImageResource(R.mipmap.touxiang3x);
        }else {
            Glide.with(activity)
                    .load(md5Url)
                    .placeholder(R.mipmap.touxiang3x)
                    .error(R.mipmap.touxiang3x)
                    .transform(new CircleCrop(activity))
                    .into(holder.avatarView);
        }
        // New listeners are made on every bind and capture this friend and position, so a recycled
        // row always acts on its current item.
        holder.acceptView.setOnClickListener(new FriendAcceptListener(this,friend,position));
        holder.detailsLayout.setOnClickListener(new FriendDetailsListener(this,friend));
    }

    public class FamilyViewHolder extends RecyclerView.ViewHolder {
        public TextView nickView;//邀请方名字控件
        public ImageView avatarView;//头像控件
        public TextView acceptView;//接受按钮
        public LinearLayout detailsLayout;//点击跳转详情

        public FamilyViewHolder(View itemView) {
            super(itemView);
            //初始化UI界面
            avatarView = (ImageView) itemView.findViewById(R.id.adopt_image);
            nickView = (TextView) itemView.findViewById(R.id.tv);
            acceptView = (TextView) itemView.findViewById(R.id.accept_tv);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.new_family_details);
        }
    }
}
