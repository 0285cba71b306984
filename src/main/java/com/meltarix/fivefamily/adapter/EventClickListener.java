/*
 * Forwards a click on a notice row to EventAdapter's listener, passing the row view and the
 * position captured when the row was bound.
 */
package com.meltarix.fivefamily.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class EventClickListener implements View.OnClickListener {
    final EventAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    EventClickListener(EventAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
