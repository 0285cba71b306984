/*
 * Shows the messages tab: two rows for activity and system notices, filled by a one-off server
 * request, above a list of chat conversations sorted by last-message time. Chat-library listeners
 * and a local broadcast receiver feed changes in. Conversation updates post message 2 to the
 * handler, which reloads the list, and notification broadcasts show dots on the notice rows.
 * onCreateView must run before onActivityCreated, which registers the listeners and builds the
 * adapter; onDestroy removes them again. A login conflict sets a flag that is saved, so a restored
 * fragment skips that setup.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MessageModule.AddMenuPopupWindow;
import com.meltarix.fivefamily.activity.MessageModule.EventActivity;
import com.meltarix.fivefamily.activity.MessageModule.Message_notificationActivity;
import com.meltarix.fivefamily.adapter.ConversationListAdapter;
import com.meltarix.fivefamily.entity.ActivityNotice;
import com.meltarix.fivefamily.entity.Root;
import com.meltarix.fivefamily.entity.SystemNotice;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class MessageFragment extends Fragment implements View.OnClickListener {

    /**
     * Unread markers for the activity and notification rows. NewMessageReceiver shows them, and
     * tapping the matching row hides them.
     */
    TextView activityDot;
    TextView notificationDot;

    private RelativeLayout titleLayout ,messageLayout, eventLayout;
    private ListView listView;
    private ImageView addButton;
    private TextView activityContent, systemContent;
    private TextView activityTime, systemTime;

    protected InputMethodManager inputMethodManager;
    /**
     * Shared with the adapter, the item-click listener and MessageHandler. It is cleared and
     * refilled in place on every reload, so the adapter keeps the same list object.
     */
    protected List<EMConversation> conversations = new ArrayList<>();
    ConversationListAdapter adapter;
    /**
     * Created with the fragment so that the same instances are added in onActivityCreated and
     * removed in onDestroy.
     */
    protected EMConversationListener conversationListener = new ConversationUpdateListener(this);
    protected EMConnectionListener connectionListener = new ConnectionStateListener(this);
    protected boolean hidden;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    protected Handler handler = new MessageHandler(this);
    /**
     * Set by ConnectionStateListener when the account was removed or signed in elsewhere. It stops
     * reloads when the tab is shown again and is saved in onSaveInstanceState.
     */
    protected boolean conflicted;
    private BroadcastReceiver receiver = new NewMessageReceiver(this);
    private LocalBroadcastManager broadcastManager;

    public MessageFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message, container, false);

        titleLayout = (RelativeLayout)view.findViewById(R.id.message_title);
        if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.KITKAT) {
            int statusHeight = AppUtils.getStatusBarHeight(getActivity());
            titleLayout.setPadding(0, statusHeight, 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);

        activityDot = (TextView)view.findViewById(R.id.activity_dot);
        notificationDot = (TextView)view.findViewById(R.id.notification_dot);

        eventLayout = (RelativeLayout)view.findViewById(R.id.layout_event);
        eventLayout.setOnClickListener(this);


        messageLayout = (RelativeLayout)view.findViewById(R.id.layout_message);
        messageLayout.setOnClickListener(this);
        addButton = (ImageView)view.findViewById(R.id.message_add);
        addButton.setOnClickListener(this);
        activityContent = (TextView)view.findViewById(R.id.activity_content);
        systemContent = (TextView)view.findViewById(R.id.system_content);
        activityTime = (TextView)view.findViewById(R.id.activity_time);
        systemTime = (TextView)view.findViewById(R.id.system_time);

        // Notices are requested only when a network is available; otherwise a toast is shown and
        // the rows keep their layout defaults.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {


            // Request id 1 selects the parsing branch in NoticeCallback.onResponse.
            HttpClient.post()
                    .url("https://h5.app.example/app/mobile/notice/querNewNoticeList.html")
                    .id(1)
                    .params(ApiParams.buildNoArgParams())
                    .build()
                    .execute(new NoticeCallback());

        } else {
            AppUtils.showToast(getActivity(), getString(R.string.error_net));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skip setup when restored after a login conflict
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;

        // Reached only when no conflict was saved in the state. Everything registered from here on
        // is undone in onDestroy, which checks broadcastManager for null because this point may be
        // skipped.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        String actionName = "com.meltarix.fivefamily.notification";
        IntentFilter intentFilter = new IntentFilter(actionName);
        broadcastManager.registerReceiver(receiver, intentFilter);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() is usable here because onCreateView has already returned the root view.
        listView = (ListView) getView().findViewById(R.id.listview);

        // Long-pressing a conversation opens the delete menu, which is handled in
        // onContextItemSelected.
        registerForContextMenu(listView);

        // Fills the shared list before the adapter wraps it, so the first draw already shows
        // sorted conversations.
        conversations.addAll(loadConversations());
        adapter = new ConversationListAdapter(getActivity(), 1, conversations);

        listView.setAdapter(adapter);
        // The listeners are added to the chat library's singleton client, which outlives this
        // fragment; that is why onDestroy removes them.
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addConversationListener(conversationListener);

        listView.setOnItemClickListener(new ConversationClickListener(this));
        listView.setOnTouchListener(new TouchHideKeyboardListener(this));

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.im_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.delete_conversation) {

        }
        // The menu info position indexes the conversation list directly, since this list has no
        // header row.
        AdapterView.AdapterContextMenuInfo menuInfo = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo());
        EMConversation tobeDeleteCons = conversations.get(menuInfo.position);
        if (tobeDeleteCons != null) {
            try {
                // Exceptions from the delete are printed and swallowed, so the refresh below still
                // runs.
                EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //update UI
            refreshConversations();
        }
        return true;

    }

    /**
     * Returns the conversations that have messages, most recent first.
     */
    protected List<EMConversation> loadConversations() {

        // The map is iterated under a lock on the map object, so any code that also locks on it
        // cannot change it mid-loop.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        // sort
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are left out of the list.
                if (conversation.getAllMessages().size() != 0) {
                    // Each kept conversation is paired with the time of its last message, so the
                    // comparator can order by it.
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage()
                            .getMsgTime(), conversation));
                }
            }
        }

        // Any exception while sorting is printed, and the list is still returned, possibly not in
        // time order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the timestamps and keeps the newest-first order.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new ConversationTimeComparator(this));
    }


    public void refreshConversations() {
        // Collapses bursts of calls: while a reload is already queued, no second one is added, so
        // many updates in a row cause a single reload. Listener threads can call this because the
        // reload itself runs on the handler's looper.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageFragment");

        // Hidden tabs skip the reload; onHiddenChanged reloads once the tab is shown again.
        if (!hidden) {
            refreshConversations();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // broadcastManager stays null when onActivityCreated returned early after a saved
        // conflict.
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(receiver);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeConversationListener(conversationListener);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the conflict is saved; on restore, this flag makes onActivityCreated skip its
        // setup.
        if (conflicted) {
            outState.putBoolean("isConflict", true);
        }
    }


    protected void hideKeyboard() {
        // Nothing is hidden when the window's soft input mode equals the hidden state, or when no
        // view has focus to supply a window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Once conflicted, the fragment no longer reloads conversations when it is shown.
        if (!hidden && !conflicted) {
            refreshConversations();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_event:
                // Tapping a row clears its dot before opening the matching list screen.
                if (activityDot.getVisibility() == View.VISIBLE) {

                    activityDot.setVisibility(View.GONE);
                }
                Intent eventIntent = new Intent(getActivity(), EventActivity.class);
                startActivity(eventIntent);
                break;

            case R.id.layout_message:
                if (notificationDot.getVisibility() == View.VISIBLE) {

                    notificationDot.setVisibility(View.GONE);
                }

                Intent notificationIntent = new Intent(getActivity(), Message_notificationActivity.class);
                startActivity(notificationIntent);
                break;

            case R.id.message_add:
                // A new popup is built on each tap and toggled below the add button.
                new AddMenuPopupWindow(getActivity()).toggleDropDown(addButton);
                break;

        }

    }


    /**
     * Handles the notice request started in onCreateView. Both methods return early once the
     * fragment is detached, since getActivity() and the views can no longer be used then.
     */
    public class NoticeCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

            if (!isAdded()) return;

            AppUtils.showToast(getActivity(), getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("TAG", "response====" + response);

            if (!isAdded()) return;

            Gson gson = new Gson();


            switch (id){

                case 1:
                    ResponseEntity entity;
                    try {
                        entity = gson.fromJson(response, ResponseEntity.class);
                        // A nonzero code shows the server's message and skips the notice rows;
                        // code -2 additionally calls logout through HuanxinManager.
                        if (entity.response.code != 0) {
                            Toast.makeText(getActivity(), entity.response.message, Toast.LENGTH_SHORT).show();

                            if (entity.response.code == -2)
                                HuanxinManager.getInstance().logout(getActivity());
                            break;

                        }

                    } catch (JsonSyntaxException je) {

                        je.printStackTrace();

                        AppUtils.showToast(getActivity(), getString(R.string.error_overtime));
                        break;
                    }

                    // The untyped data field is serialised back to JSON and parsed again as Root,
                    // which turns the generic structure into the typed notice classes.
                    Root root = gson.fromJson(gson.toJson(entity.response.data), Root.class);

                    if (root != null) {

                        ActivityNotice activityNotice = root.getActivityNotice();

                        SystemNotice systemNotice = root.getSystemNotice();

                        if (activityNotice != null) {

                            activityContent.setText(activityNotice.getContent());

                            // send_time is treated as seconds and scaled to milliseconds before
                            // formatting, so 1,000 becomes 1,000,000. The L suffix makes the
                            // product a long.
                            activityTime.setText(TimestampUtils.formatDate(activityNotice.getSend_time() * 1000L));

                        }

                        if (systemNotice != null) {

                            systemContent.setText(systemNotice.getContent());

                            systemTime.setText(TimestampUtils.formatDate(systemNotice.getSend_time() * 1000L));

                        }
                    }
                    break;

            }

        }
    }


}
