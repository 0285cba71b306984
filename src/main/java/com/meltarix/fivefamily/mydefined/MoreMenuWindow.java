/*
 * Popup menu for one friend. It holds the friend, the profile bean and the Activity given at
 * construction, and passes all three to the MenuListener method that matches the tapped item. The
 * listener is optional and is set after construction; without one, a tap only closes the menu.
 * toggle shows the menu below an anchor, or closes it if it is already open.
 */
package com.meltarix.fivefamily.mydefined;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.greendao.Friend;

/**
 * 好友资料页右上角的“更多”菜单：设置备注、隐私权限、加入黑名单、删除好友。
 * 点击一项后关闭菜单，并把动作交给 MenuListener。
 */
public class MoreMenuWindow extends PopupWindow implements View.OnClickListener {

    public interface MenuListener {
        void addToBlacklist(Activity activity, Friend friend, FriendsBean bean);

        void setRemark(Activity activity, Friend friend, FriendsBean bean);

        void deleteFriend(Activity activity, Friend friend, FriendsBean bean);

        void setPrivacy(Activity activity, Friend friend, FriendsBean bean);
    }

    private final Activity activity;
    private final Friend friend;
    private final FriendsBean bean;
    /**
     * May stay null; onClick checks it before calling.
     */
    private MenuListener listener;

    @SuppressLint("InflateParams")
    public MoreMenuWindow(Activity activity, Friend friend, FriendsBean bean) {
        super();
        this.activity = activity;
        this.friend = friend;
        this.bean = bean;
        // No parent is passed because the popup supplies its own; the lint warning about a null
        // root is suppressed above.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.more_menu_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key close the menu; with outside touch enabled and a background
        // set, a tap outside also closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // The background is fully transparent, so the layout's own look shows while the window
        // still has a background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        contentView.findViewById(R.id.more_menu_remark).setOnClickListener(this);
        TextView privacyItem = (TextView) contentView.findViewById(R.id.more_menu_privacy);
        privacyItem.setOnClickListener(this);
        // 隐私权限要用到好友资料，资料未取到前不可点
        privacyItem.setEnabled(bean != null);
        contentView.findViewById(R.id.more_menu_black).setOnClickListener(this);
        contentView.findViewById(R.id.more_menu_delete).setOnClickListener(this);
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * 未显示时显示在 anchor 下方，已显示时关闭
     */
    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The menu closes before the action runs, even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Each item maps to one listener method; any other id does nothing.
        switch (v.getId()) {
            case R.id.more_menu_remark:
                listener.setRemark(activity, friend, bean);
                break;
            case R.id.more_menu_privacy:
                listener.setPrivacy(activity, friend, bean);
                break;
            case R.id.more_menu_black:
                listener.addToBlacklist(activity, friend, bean);
                break;
            case R.id.more_menu_delete:
                listener.deleteFriend(activity, friend, bean);
                break;
        }
    }
}
