package com.meltarix.fivefamily.adapter;

import android.view.View;

import com.meltarix.greendao.Alone;

import java.util.ArrayList;

/**
 * On each click, rebuilds the adapter's photoUrls from the whole group and then opens the
 * large-photo view.
 */
class PhotoClickListener implements View.OnClickListener{
    final ArrayList list;
    final int position;
    final MyPhotoAdapter adapter;
    final int groupIndex;
    /**
     * MyPhotoAdapter passes the row's adapter position as groupIndex and the photo's index within
     * its group as position.
     */
    PhotoClickListener(MyPhotoAdapter adapter,ArrayList list,int groupIndex,int position) {
        this.adapter = adapter;
        this.list = list;
        this.groupIndex = groupIndex;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // Cleared first so that only this group's URLs remain, in group order.
        adapter.photoUrls.clear();
        for(int j1 = 0; j1 < list.size(); j1++) {
            String url1 = ((Alone) list.get(j1)).getMd5Url();
            adapter.photoUrls.add(url1);
        }
        adapter.openBigPhoto(groupIndex, position, list);
    }
}
