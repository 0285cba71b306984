/*
 * Starts a user search from ShowActivity's search box when the keyboard's search action or Enter
 * is pressed.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meltarix.fivefamily.util.AppUtils;

class ShowEditorActionListener implements TextView.OnEditorActionListener {
    final ShowActivity activity;

    ShowEditorActionListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for editor actions not caused by a key, so it is checked before the key
        // code is read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Trimming makes a keyword of only spaces count as empty, which shows the prompt
            // instead of searching. Returning true consumes the action in both cases.
            activity.keyword = activity.searchEdit.getText().toString().trim();
            if (activity.keyword == null || "".equals(activity.keyword)) {
                AppUtils.showToast(activity, "请输入关键字");
            } else {
                activity.searchUser(activity.keyword);
            }
            return true;
        }
        return false;
    }
}
