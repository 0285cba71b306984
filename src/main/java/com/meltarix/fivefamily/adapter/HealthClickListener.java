/*
 * Forwards a row click to the adapter's itemClickListener, passing the holder's item view and the
 * position captured when the listener was made.
 */
package com.meltarix.fivefamily.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HealthClickListener implements View.OnClickListener {
    final HealthReportAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    HealthClickListener(HealthReportAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's itemClickListener must be set before any click arrives.
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
