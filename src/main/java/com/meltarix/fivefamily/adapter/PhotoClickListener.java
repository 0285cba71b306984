package com.meltarix.fivefamily.adapter;

import android.view.View;

import com.meltarix.greendao.Album;

import java.util.ArrayList;

/**
 * Opens the big-photo view on the tapped photo, with the whole album as the swipe set.
 */
class PhotoClickListener implements View.OnClickListener {
    final FamilyPhotoAdapter adapter;
    final ArrayList album;
    final int index;

    PhotoClickListener(FamilyPhotoAdapter adapter, ArrayList arraylist, int i) {
        this.adapter = adapter;
        album = arraylist;
        index = i;
    }

    @Override
    public void onClick(View v) {
        //点击放大照片
        adapter.urls.clear();
        // The urls are added in album order, so index (3*row + column) points at the tapped photo.
        for (int i = 0; i < album.size(); i++) {
            String videoLastUrl = ((Album) album.get(i)).getMd5Url();
            adapter.urls.add(videoLastUrl);
        }
        // The adapter's shared url list is passed on, so it is refilled on every click.
        adapter.openBigPhoto(index, adapter.urls);
    }
}
