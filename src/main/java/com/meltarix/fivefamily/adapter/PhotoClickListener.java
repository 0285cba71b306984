package com.meltarix.fivefamily.adapter;

import android.view.View;

import com.meltarix.greendao.Album;
import com.meltarix.greendao.Alone;

import java.util.ArrayList;

/**
 * Opens the big-photo view on the tapped photo, with the whole album as the swipe set.
 * For MyPhotoAdapter, on each click, rebuilds the adapter's photoUrls from the whole group and then
 * opens the large-photo view.
 */
class PhotoClickListener implements View.OnClickListener {
    FamilyPhotoAdapter adapter;
    ArrayList album;
    int index;
    ArrayList list;
    int position;
    MyPhotoAdapter myPhotoAdapter;
    int groupIndex;

    PhotoClickListener(FamilyPhotoAdapter adapter, ArrayList album, int index) {
        this.adapter = adapter;
        this.album = album;
        this.index = index;
    }

    /**
     * MyPhotoAdapter passes the row's adapter position as groupIndex and the photo's index within
     * its group as position.
     */
    PhotoClickListener(MyPhotoAdapter adapter,ArrayList list,int groupIndex,int position) {
        this.myPhotoAdapter = adapter;
        this.list = list;
        this.groupIndex = groupIndex;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (myPhotoAdapter != null) {
            // Cleared first so that only this group's URLs remain, in group order.
            myPhotoAdapter.photoUrls.clear();
            for(int j = 0; j < list.size(); j++) {
                myPhotoAdapter.photoUrls.add(((Alone) list.get(j)).getMd5Url());
            }
            myPhotoAdapter.openBigPhoto(groupIndex, position, list);
            return;
        }
        //点击放大照片
        adapter.urls.clear();
        // The urls are added in album order, so index (3*row + column) points at the tapped photo.
        for (int i = 0; i < album.size(); i++) {
            adapter.urls.add(((Album) album.get(i)).getMd5Url());
        }
        // The adapter's shared url list is passed on, so it is refilled on every click.
        adapter.openBigPhoto(index, adapter.urls);
    }
}
