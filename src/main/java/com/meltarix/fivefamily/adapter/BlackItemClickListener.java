/*
 * Click handler for one blacklist row: it keeps the adapter, holder and bound position, and on
 * click passes the row's item view and that position to the adapter's listener.
 */
package com.meltarix.fivefamily.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BlackItemClickListener implements View.OnClickListener {
    final RecyclerView.ViewHolder holder;
    final int position;
    final BlackListAdapter adapter;

    BlackItemClickListener(BlackListAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
