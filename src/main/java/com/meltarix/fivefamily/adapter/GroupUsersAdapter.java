/*
 * Fills the group member list through a BaseAdapter: each row shows a member's circle-cropped
 * avatar and their remark, or their nick when no remark is set. Row views are reused through
 * convertView, and their child views are cached in a GroupUserViewHolder stored in the view tag.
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
import com.meltarix.fivefamily.entity.GroupUsers;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;

import java.util.List;

//群成员列表
public class GroupUsersAdapter extends BaseAdapter{
    private List<GroupUsers> groupUsers;
    private Context context;
    public GroupUsersAdapter(Context context, List<GroupUsers> groupUsers) {
        this.context = context;
        this.groupUsers = groupUsers;
    }
    @Override
    public int getCount() {
        return groupUsers.size();
    }
    @Override
    public Object getItem(int position) {
        return groupUsers.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its child views in the tag; a recycled row
        // takes the holder back from its tag.
        GroupUserViewHolder viewHolder = null;
        if (convertView ==null) {
            viewHolder = new GroupUserViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.number_list, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_family);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_family);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (GroupUserViewHolder) convertView.getTag();
        }
        GroupUsers users = groupUsers.get(position);
        String md5Url = users.md5Url;
        // md5Url is loaded even when empty; the default avatar shows as the placeholder while
        // loading.
        Glide.with(context)
                .load(md5Url)
                .placeholder(R.mipmap.touxiang3x)
                .transform(new CircleCrop(context))
                .into(viewHolder.avatarView);
        // A non-empty remark wins over the nick; an empty remark falls back to the nick.
        if(AppUtils.isEmpty(users.remark)){
            viewHolder.nameView.setText(users.nick);
        }else {
            viewHolder.nameView.setText(users.remark);
        }
        return convertView;
    }
    /**
     * Child views of one row, found once per inflated row.
     */
    class GroupUserViewHolder {
        TextView nameView;
        ImageView avatarView;
    }
}
