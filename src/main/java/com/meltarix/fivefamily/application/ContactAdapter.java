/*
 * Shows phone contacts grouped under their first letter. The list must already be sorted by
 * pinyin, because a header is shown whenever a row's letter differs from the row above. Tapping a
 * row asks ContactActivity to check whether that number is registered.
 */
package com.meltarix.fivefamily.application;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MyFamilyModule.ContactActivity;
import com.meltarix.fivefamily.entity.ContactBean;

import java.util.List;

/**
 * 通讯录列表：按首字母分组（每组第一行显示字母），点一行查询该号码是否已注册。
 */
public class ContactAdapter extends BaseAdapter {

    private final ContactActivity activity;
    private final List<ContactBean> contacts;
    private final LayoutInflater inflater;

    public ContactAdapter(ContactActivity activity, List<ContactBean> contacts) {
        this.activity = activity;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the views once per new row; recycled rows take their holder from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.contact_item_letter);
            holder.name = (TextView) convertView.findViewById(R.id.contact_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.contact_item_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ContactBean contact = contacts.get(position);
        String letter = contact.getPinyin();
        // For letters A, A, B, the rows at positions 0 and 2 show a header and row 1 does not. The
        // pinyin must not be null, because equals is called on it.
        if (position == 0 || !letter.equals(contacts.get(position - 1).getPinyin())) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        } else {
            // Explicitly hidden, so a recycled row that had a header does not keep it.
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(contact.getDesplayName());
        holder.phone.setText(contact.getPhoneNum());
        // A new listener on every bind captures this row's contact, replacing the one from the
        // row's earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.checkRegistered(contact.getPhoneNum(), contact.getDesplayName());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView letter;
        TextView name;
        TextView phone;
    }
}
