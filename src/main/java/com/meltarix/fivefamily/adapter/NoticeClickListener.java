/*
 * Row click handler for the notice list: it keeps the adapter, holder and bound position and, on
 * click, passes the holder's item view and that position to the adapter's itemClickListener.
 */
package com.meltarix.fivefamily.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class NoticeClickListener implements View.OnClickListener{
    final SystemNoticeAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;
    NoticeClickListener(SystemNoticeAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, position);

    }
}
