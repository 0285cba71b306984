/*
 * Handles taps on event notices by opening the notice's link in the shared web view activity.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.view.View;

import com.meltarix.fivefamily.activity.ShoppingModule.CommonWebViewActivity;
import com.meltarix.fivefamily.adapter.EventAdapter;
import com.meltarix.fivefamily.entity.ActivityNotice;

class EventItemClickListener implements EventAdapter.EventItemListener {final EventActivity activity;EventItemClickListener(EventActivity activity){this.activity = activity;
}
    @Override
    public void onItemClick(View view, int position) {
        // The position indexes activity.notices directly; only a null url is skipped, so an empty
        // string still opens the web view under the extra key url.
        ActivityNotice notice = activity.notices.get(position);
        if (notice.getExt_map().getUrl() != null){
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("url",notice.getExt_map().getUrl());
            activity.startActivity(intent);
        }

    }
}
