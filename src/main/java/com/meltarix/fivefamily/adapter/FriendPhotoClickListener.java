/*
 * Click handler for one photo thumbnail. On each tap it rebuilds the adapter's shared selectedUrls
 * list from the group's records and opens the viewer at this photo's index.
 */
package com.meltarix.fivefamily.adapter;

import android.view.View;

import com.meltarix.greendao.Alone;

import java.util.ArrayList;

/**
 * Opens the large-photo viewer for one tapped photo within its date group.
 */
class FriendPhotoClickListener implements View.OnClickListener{
    final PhotoAdapter adapter;
    /**
     * A raw list whose elements must all be Alone, or the cast in onClick throws.
     */
    final ArrayList urls;
    /**
     * Index of the tapped photo within urls, which is also the page the viewer opens on.
     */
    final int position;

    FriendPhotoClickListener(PhotoAdapter adapter,ArrayList urls, int position) {
        this.adapter = adapter;
        this.urls = urls;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's shared list is refilled on each tap with the plain URLs of the group,
        // without the size query.
        adapter.selectedUrls.clear();
        for(int j = 0;j<urls.size();j++){
            adapter.selectedUrls.add(((Alone) urls.get(j)).getMd5Url());
        }
        // The shared list is passed, so a later tap on another group overwrites what the viewer
        // was given.
        adapter.openBigPhoto(position, adapter.selectedUrls);
    }
}
