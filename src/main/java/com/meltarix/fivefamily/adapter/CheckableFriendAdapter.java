/*
 * Backs a BaseAdapter list of friends in which each row shows an avatar, a display name and a
 * checkbox. Each row's checked flag lives in a static map keyed by row position. The constructor
 * replaces that map and sets every position to false, CheckClickListener flips entries on click,
 * and getView reads them back so recycled rows show the right state. Because the map is static,
 * listeners and callers of getCheckedStates all see the map of the most recently constructed
 * adapter.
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

public class CheckableFriendAdapter extends BaseAdapter {
	public List<Friend> friends;
	public Context context;
	/**
	 * Shared by all instances and keyed by row position, from 0 to friends.size() minus one.
	 */
	public static HashMap<Integer, Boolean> checkedStates;

	public CheckableFriendAdapter(Context c,List<Friend> entities) {
		this.context = c;
		this.friends = entities;
		// Creating an adapter discards any selection made through an earlier instance.
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckStates();
	}
	


	/**
	 * 初始化记录家庭成员选中状态的集合 默认是却不选中状态
	 **/
	private void initCheckStates() {
		// Only positions that exist at construction get an entry, so friends added later have no
		// flag for getView to read.
		for (int i = 0; i < friends.size(); i++) {
			checkedStates.put(i, false);
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FriendItemHolder holder;
		// Inflates and caches child views only for a fresh row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new FriendItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cretat_group, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv);
			holder.nick = (TextView) convertView.findViewById(R.id.tv);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.invite_cb);
			convertView.setTag(holder);
		} else {
			holder = (FriendItemHolder) convertView.getTag();
		}
		// 监听checkBox并根据原来的状态来设置新的状态
		holder.checkBox.setOnClickListener(new CheckClickListener(this,position));

		Friend friend = friends.get(position);
		String remark = friend.getRemark();
		
		// 设置list中的TextView的显示
		if (friend != null) {
			// Shows the remark when it is set and falls back to the nick otherwise.
			if(AppUtils.isEmpty(remark)){
				
				holder.nick.setText(friends.get(position).getNick());
			}else{
				
				holder.nick.setText(remark);
			}
		} else{
			
			holder.nick.setText(friends.get(position).getNick());
		}
		
			String url = friend.getMd5Url();
			Glide.with(context).load(url)
			.placeholder(R.mipmap.touxiang3x)
			.transform(new CircleCrop(context)).into(holder.avatar);
		
		// 设置list中的Checkbox的展示
		holder.checkBox.setChecked(getCheckedStates().get(position));

		return convertView;
	}
	

	class FriendItemHolder {
		public CheckBox checkBox;
		public TextView nick;
		public ImageView avatar;
	}

    public static HashMap<Integer, Boolean> getCheckedStates(){
        return checkedStates;
    }

    /**
     * 设置新的状态的集合
     */
    public static void setCheckedStates(HashMap<Integer, Boolean> mCheckedStates){
        CheckableFriendAdapter.checkedStates = mCheckedStates;
    }
}
