/*
 * Relays a tap on a family health row to FamilyHealthAdapter's listener, with the row view and the
 * position captured at bind time. The adapter creates this listener only when its own listener is
 * non-null.
 */
package com.meltarix.fivefamily.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FamilyHealthClickListener implements View.OnClickListener {
    final FamilyHealthAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    FamilyHealthClickListener(FamilyHealthAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
