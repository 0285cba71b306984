/*
 * Opens a chat with the customer service entry tapped in CustomerserviceActivity's list. It passes
 * that entry's chat account as userId and the activity's kefuType as kefu, then finishes the list
 * screen, so going back from the chat skips past it.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.adapter.KefuListAdapter;
import com.meltarix.fivefamily.im.ChatActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.KefuBean;

class KefuItemClickListener implements KefuListAdapter.ItemClickListener {
    final CustomerserviceActivity activity;

    KefuItemClickListener(CustomerserviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        KefuBean kefu = activity.kefuList.get(position);
        Intent intent = new Intent();
        intent.putExtra("userId", kefu.getChat_account());
        intent.putExtra("kefu", activity.kefuType);
        intent.setClass(activity, ChatActivity.class);
        activity.startActivity(intent);
        AppUtils.finishActivity(activity);
    }
}
