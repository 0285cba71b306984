/*
 * Home screen that hosts five tab fragments in one container: all five are added once, and tab
 * clicks only show or hide them, with currentTab as the index the refresher runnables also read.
 * initData registers two local broadcast receivers whose callbacks post FamilyTabRefresher or
 * UnreadCountRefresher to the UI thread, handles the launch intent and starts a version check.
 * onNewIntent repeats the intent handling for a running instance. There, a conflict or removal
 * flag logs out of IM and shows a dialog the user cannot cancel, and an openNotify value opens the
 * matching screen.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MeModule.MyShoppingActivity;
import com.meltarix.fivefamily.activity.MessageModule.EventActivity;
import com.meltarix.fivefamily.activity.MessageModule.Message_notificationActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;

/**
 * 首页：消息、家人、服务、商城、我的 五个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, FamilyFragment.FamilyActionListener {

    /**
     * Index into tabs and fragments of the tab now shown; it starts at 0, the message tab, and the
     * refreshers read it to skip work for hidden tabs.
     */
    int currentTab;
    MessageFragment messageFragment;
    FamilyFragment familyFragment;
    /**
     * Same order as tabs (message, family, service, shopping, me); onClick relies on the two
     * arrays sharing indices.
     */
    private Fragment[] fragments;
    private View[] tabs;
    private TextView unreadLabel;
    private View familyDot;
    AlertDialog.Builder logoutDialogBuilder;
    Intent updateServiceIntent;
    private LocalBroadcastManager broadcastManager;
    private FriendChangeReceiver friendChangeReceiver;
    private UnreadCountReceiver unreadCountReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        familyDot = findViewById(R.id.family_dot);
        tabs = new View[]{findViewById(R.id.tab_message), findViewById(R.id.tab_family),
                findViewById(R.id.tab_service), findViewById(R.id.tab_shopping), findViewById(R.id.tab_me)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        messageFragment = new MessageFragment();
        familyFragment = new FamilyFragment();
        // Lets the family fragment drive the dot on the family tab through onFriendRequest and
        // onFamilyCreated.
        familyFragment.setActionListener(this);
        fragments = new Fragment[]{messageFragment, familyFragment, new ServiceFragment(), new ShoppingFragment(), new MeFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // All five fragments are added up front and all but the message fragment hidden, so
            // switching tabs never recreates them and each keeps its state.
            transaction.add(R.id.main_container, fragment);
            if (fragment != messageFragment) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // Matches the initial currentTab of 0.
        tabs[0].setSelected(true);
    }

    @Override
    protected void initData() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        friendChangeReceiver = new FriendChangeReceiver(this);
        unreadCountReceiver = new UnreadCountReceiver(this);
        // Both receivers go through LocalBroadcastManager, so only broadcasts sent inside this app
        // reach them; both are unregistered in onDestroy.
        broadcastManager.registerReceiver(friendChangeReceiver, new IntentFilter("com.meltarix.fivefamily.friendchang"));
        broadcastManager.registerReceiver(unreadCountReceiver, new IntentFilter("com.meltarix.fivefamily.refreshUnReadMsgCount"));
        // The launch intent is processed here; later intents to the same instance arrive through
        // onNewIntent.
        handleIntent(getIntent());
        HttpClient.post().url("https://h5.app.example/app/mobile/user/version.html").id(1)
                .params(ApiParams.buildClientParams("android"))
                .build().execute(new VersionCheckCallback(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理被顶号、账号被移除和推送通知的跳转
     */
    private void handleIntent(Intent intent) {
        // The conflict flag is checked first; when both flags are set only the conflict message is
        // shown.
        if (intent.getBooleanExtra("conflict", false)) {
            showLogoutDialog("您的账号已在其他设备登录");
        } else if (intent.getBooleanExtra("account_removed", false)) {
            showLogoutDialog("您的账号已被移除");
        }
        // This check does not depend on the logout flags, so an intent can carry both and still
        // open its target screen.
        String openNotify = intent.getStringExtra("openNotify");
        if (AppUtils.isEmpty(openNotify)) {
            return;
        }
        Intent target;
        // "1" opens message notifications and "2" opens events; any other non-empty value is
        // passed to MyShoppingActivity as its "url" extra.
        if ("1".equals(openNotify)) {
            target = new Intent(this, Message_notificationActivity.class);
        } else if ("2".equals(openNotify)) {
            target = new Intent(this, EventActivity.class);
        } else {
            target = new Intent(this, MyShoppingActivity.class);
            target.putExtra("url", openNotify);
        }
        startActivity(target);
    }

    private void showLogoutDialog(String message) {
        // IM logout and the cleared logged-in flag happen before the dialog appears, so that state
        // is reset even if the user never taps the button.
        HuanxinManager.getInstance().logoutHuanxin(false, null);
        ImPreferences.getInstance().putBoolean(PrefKeys.IM_LOGGED_IN, false);
        logoutDialogBuilder = new AlertDialog.Builder(this);
        logoutDialogBuilder.setTitle("下线通知")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new LogoutClickListener(this))
                .show();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Tapping the tab already shown does nothing. From tab 0, tapping tab 3 hides fragment
            // 0, shows fragment 3, moves the selected state and sets currentTab to 3.
            if (tabs[i] == v && i != currentTab) {
                getSupportFragmentManager().beginTransaction()
                        .hide(fragments[currentTab]).show(fragments[i]).commit();
                tabs[currentTab].setSelected(false);
                tabs[i].setSelected(true);
                currentTab = i;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the badge is current after returning from another screen.
        refreshUnreadCount();
    }

    /**
     * 刷新未读消息数
     */
    void refreshUnreadCount() {
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        unreadLabel.setText(String.valueOf(count));
        // A count of 0 hides the badge; INVISIBLE rather than GONE keeps its space in the layout.
        unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 好友变动：刷新家人列表
     */
    void refreshFriendsOnUiThread() {
        // runOnUiThread means the refresh runs on the UI thread whichever thread calls this.
        runOnUiThread(new FamilyTabRefresher(this));
    }

    /**
     * 未读消息变动：刷新未读数与会话列表
     */
    void refreshUnreadOnUiThread() {
        runOnUiThread(new UnreadCountRefresher(this));
    }

    @Override
    public void onFriendRequest() {
        familyDot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFamilyCreated() {
        familyDot.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so neither receiver can call back into a destroyed
        // activity.
        broadcastManager.unregisterReceiver(friendChangeReceiver);
        broadcastManager.unregisterReceiver(unreadCountReceiver);
        super.onDestroy();
    }
}
