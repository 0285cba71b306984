/*
 * Central singleton for the chat SDK. init starts the client through HuanxinHelper, then registers
 * the connection, message and group listeners. Those listeners call back into this manager for
 * conflicts, removed accounts, notifications and group joins. It also keeps a stack of live
 * activities, logs the app user out by clearing preferences and local tables, and sends local
 * broadcasts such as group and unread-count changes. helper and broadcastManager are set only when
 * the helper's init succeeds, and everything that uses them depends on that.
 */
package com.meltarix.fivefamily.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.huanxin.helper.HuanxinHelper;
import com.meltarix.fivefamily.huanxin.model.DataModel;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.User;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class HuanxinManager {

    /**
     * Used to start activities from the listeners and to check the network; set before the
     * helper's init so it exists even if that init fails.
     */
    private Context appContext;
    private EMConnectionListener connectionListener;
    private static HuanxinManager instance = null;
    private HuanxinHelper helper;
    /**
     * Package-private so the handler classes here can send their broadcasts through it.
     */
    LocalBroadcastManager broadcastManager;

    protected EMMessageListener messageListener = null;
    private boolean isInitialized = false;


    //存储当前app所有的Activity
    public List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * New activities go to the front, so index 0 is the newest. A repeated push is ignored, so one
     * pop always removes the activity.
     */
    public void pushActivity(Activity activity){
        if(!activityStack.contains(activity)){
            activityStack.add(0, activity);
        }
    }

    public void popActivity(Activity activity){
        // Removing an activity that is not on the stack does nothing.
        activityStack.remove(activity);
    }

    /**
     * Created on first use; synchronized so two threads cannot each build an instance.
     */
    public static synchronized HuanxinManager getInstance(){
        if( instance == null ) instance = new HuanxinManager();
        return instance;
    }

    public void init(Context context){

        appContext = context;

        EMOptions emOptions = createEMOptions();
        //初始化
        if(HuanxinHelper.getInstance().init(context,emOptions)){
            appContext = context;

            // for debug
            EMClient.getInstance().setDebugMode(false);  //  false close debug

             // helper stays null if the helper's init fails, so getDataModel and
             // setEmojiconInfoProvider need a successful init.
             helper = HuanxinHelper.getInstance();

            //用来提供大表情信息
            setEmojiconInfoProvider();

            // broadcastManager is created before the listeners are registered, because their
            // handlers send through it.
            broadcastManager = LocalBroadcastManager.getInstance(appContext);

            //注册一个监听连接状态的listener
            registerConnectionListener();


        }
    }
    /**
     * Needs a successful init; helper is null otherwise.
     */
    public  DataModel getDataModel() {
        return helper.getModel();
    }

    private EMOptions createEMOptions() {
        EMOptions options = new EMOptions();
        // Invitations are not accepted automatically, and read and delivery acks are not required.
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(false);
        options.setRequireDeliveryAck(false);
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        return options;
    }





    /**
     * Clears the login flag and the sync and login times to 0. If a stored user is found, it also
     * clears USER_ID, unbinds the push account, closes every activity and opens login with the
     * mobile number as an extra. The local user, friend, group, album and alone tables are wiped
     * in either case.
     */
    public void logout(Activity activity){
        ImPreferences.getInstance().putBoolean(PrefKeys.IM_LOGGED_IN, false);
        ImPreferences.getInstance().putLong(PrefKeys.PHOTO_SYNC_TIME, 0L);
        ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);
        ImPreferences.getInstance().putLong(PrefKeys.LAST_LOGIN_TIME, 0L);

        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        // 同一界面的几个请求都可能答“登录已过期”，第二次来时已经退出（USER_ID 为空）
        User user = userId == null ? null : DaoManager.getInstance().findUserByUserId(userId);
        // On a repeated call no user is found, so the screens are left alone but the tables are
        // still wiped.
        if(user !=null){
            String mobile = user.getMobile();
            ImPreferences.getInstance().putString(PrefKeys.USER_ID, null);
            MiPushClient.unsetUserAccount(activity,user.getUserName(),null);
            AppUtils.finishAllActivities();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("mobile",mobile);
            activity.startActivity(intent);
        }
        DaoManager.getInstance().deleteAllUsers();
        DaoManager.getInstance().deleteAllFriends();
        DaoManager.getInstance().deleteAllGroups();
        DaoManager.getInstance().deleteAllAlbums();
        DaoManager.getInstance().deleteAllAlones();
    }

    public void logoutHuanxin(boolean unbindDeviceToken, final EMCallBack callback){
        // The wrapper lets callers pass a null callback.
        EMClient.getInstance().logout(unbindDeviceToken, new CallbackWrapper(this,callback));
    }


    protected void registerConnectionListener() {

        // The handler calls onAccountRemoved or onConflict on this manager.
        connectionListener = new ConnectionEventHandler(this);
        EMClient.getInstance().addConnectionListener(connectionListener);

        //注册消息事件监听
        registerMessageListener();

        //注册一个群聊变动的监听者
        registerGroupListener();

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because appContext is not an activity context; the boolean
     * extra marks the reason MainActivity was opened.
     */
    protected void onConflict() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }

    protected void onAccountRemoved() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }

    /**
     * MessageEventHandler posts a notification through the data model only while this is false.
     */
    public boolean hasActivities(){
        return activityStack.size()!=0;
    }


    //注册消息事件监听
    protected void registerMessageListener() {
        messageListener = new MessageEventHandler(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Only group destruction and invitations accepted automatically are acted on; every other
     * group event is ignored.
     */
    class GroupChangeHandler implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName,
                                         String inviter, String reason) {

        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {

        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {

        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

        }

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {

        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {

        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            //to delete EMConversation
            EMClient.getInstance().chatManager().deleteConversation(groupId,true);
            // After the SDK conversation and its messages are deleted, the local group row with
            // this chat group id is removed as well.
            DaoManager.getInstance().deleteGroupByChatGroupId(groupId);

            // Two broadcasts follow: the unread count changes because the conversation is gone,
            // and the group list changes.
            Intent intent = new Intent("com.meltarix.fivefamily.refreshUnReadMsgCount");
            broadcastManager.sendBroadcast(intent);

            Intent groupChangeIntent = new Intent("com.meltarix.fivefamily.groupchang");
            broadcastManager.sendBroadcast(groupChangeIntent);
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            // Fetches the group's details from the server so the group is stored locally.
            joinGroup(groupId);
        }
    }

    protected void registerGroupListener(){
        //注册一个群聊变动的监听者
        EMClient.getInstance().groupManager().addGroupChangeListener(new GroupChangeHandler());
    }

    protected void setEmojiconInfoProvider(){
        // The provider gets this manager so it can supply big-expression emoji details to the
        // helper.
        helper.setEmojiconInfoProvider(new EmojiconInfoProviderImpl(this));
    }



    public void joinGroup(String chatGroupId) {
        // With a network, the request is sent with id 1, the only id GroupInfoCallback acts on.
        // Without one, the join is not retried and only a toast is shown.
        if(NetworkUtils.isNetworkAvailable(appContext)){
            HttpClient.post()
                    .url("https://h5.app-service.example/app/mobile/group/queryGroupByChatId.html")
                    .id(1)
                    .params(ApiParams.buildChatGroupIdParams(chatGroupId))
                    .build()
                    .execute(new GroupInfoCallback(this));
        }else {
            AppUtils.showToast(appContext, "网络原因，加群失败");
        }
    }
}
