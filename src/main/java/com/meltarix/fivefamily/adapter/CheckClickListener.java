/*
 * Toggles one row's entry in CheckableFriendAdapter's static checkedStates map when that row's
 * checkbox is clicked. The adapter creates one instance per bound row and captures the row
 * position in it.
 */
package com.meltarix.fivefamily.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final CheckableFriendAdapter adapter;
    final int position;

    CheckClickListener(CheckableFriendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 如果该项原来是被选中的 即对应HashMap里该项是true 则更新HashMap里对应的内容为False
        // 更新设置选中的checkedStates将其状态设置为不选中
        if (CheckableFriendAdapter.checkedStates.get(position)) {
            CheckableFriendAdapter.checkedStates.put(position, false);
            // The map passed back is the same one just changed, so the put above has already
            // updated the shared state.
            CheckableFriendAdapter.setCheckedStates(CheckableFriendAdapter.checkedStates);
        } else { // 原来的状态是不选中的，则更新HashMap里对应的内容为True
                 // 更新设置选中的checkedStates将其状态设置为选中
            CheckableFriendAdapter.checkedStates.put(position, true);
            CheckableFriendAdapter.setCheckedStates(CheckableFriendAdapter.checkedStates);
        }

    }

}
