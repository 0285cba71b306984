/*
 * Runnable that asks the activity, reached through BloodRecordScrollListener, to load more
 * records, passing its recordCount to loadMore.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.util.Log;

class BloodLoadRunnable implements Runnable {
    final BloodRecordScrollListener holder;

    BloodLoadRunnable(BloodRecordScrollListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Log.d("TAG", "slistslut=" + holder.activity.recordCount);
        // Uses the recordCount value current when the runnable runs, not when it was posted.
        holder.activity.loadMore(holder.activity.recordCount);
    }
}
