/*
 * Runnable that changes the fragment's list and views directly, so it has to run on the UI thread.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.view.View;

import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.greendao.Friend;

import java.util.List;

/**
 * 从本地数据库重新读取当前用户的家人列表并刷新列表。
 */
class FriendListRefresher implements Runnable {

    final FamilyFragment fragment;

    FriendListRefresher(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // findFriendsByUserId gives null when there is no friend
        List<Friend> list = DaoManager.getInstance().findFriendsByUserId(fragment.userId);
        // Clearing first means a null result leaves an empty list rather than the old entries.
        fragment.friends.clear();
        if (list != null) {
            fragment.friends.addAll(list);
        }
        // The family header follows the reloaded size: 0 friends gives GONE, 1 or more gives
        // VISIBLE; the adapter is notified afterwards so it redraws from the refilled list.
        fragment.myFamilyView.setVisibility(fragment.friends.isEmpty() ? View.GONE : View.VISIBLE);
        fragment.adapter.notifyDataSetChanged();
    }
}
