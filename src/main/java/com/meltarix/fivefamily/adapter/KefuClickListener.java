/*
 * Click handler fixed to one bound row: it keeps the adapter, holder and position from bind time
 * and on click passes that row's item view and position to the adapter's current
 * itemClickListener.
 */
package com.meltarix.fivefamily.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class KefuClickListener implements View.OnClickListener{

    final RecyclerView.ViewHolder holder;
    final int position;
    final KefuListAdapter adapter;
    KefuClickListener(KefuListAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView,position);
    }
}
