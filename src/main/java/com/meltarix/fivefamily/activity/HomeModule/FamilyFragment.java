/*
 * Shows the family tab: a friend list whose header row holds shortcut entries to the photos,
 * health, sharing, new-family and group pages, each with its own click listener. onActivityCreated
 * builds that header and the adapter, requests the count of new family photos, and listens for
 * local friend-request broadcasts; those broadcasts show a notice and tell the optional action
 * listener. The friend list is refreshed on the UI thread whenever the fragment resumes while
 * visible or is shown again. The header must be attached before the adapter is set, and the
 * receiver registered at creation is removed in onDestroy.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.adapter.FriendListAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FamilyFragment extends Fragment {

    /**
     * Set by the hosting screen to hear about incoming friend requests and about the user opening
     * the new-family page. It may be null, so callers check it first.
     */
    public interface FamilyActionListener {

        public void onFriendRequest();

        public void onFamilyCreated();

    }

    String userId;
    FriendListAdapter adapter;
    Friend selectedFriend;
    /**
     * Backing list shared with the adapter and the item-click listener. Row positions in the list
     * view are offset by one because of the header view.
     */
    List<Friend> friends = new ArrayList<Friend>();
    private LocalBroadcastManager broadcastManager;
    /**
     * Created with the fragment so that the same instance is registered in onActivityCreated and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new FamilyRequestReceiver(this);
    private RelativeLayout titleLayout;

    /**
     * Tracks the show/hide state from onHiddenChanged, so onResume only refreshes while the tab is
     * visible.
     */
    protected boolean hidden;
    FamilyActionListener actionListener;

    private ListView listView;
    ImageView newPhotoIcon;
    TextView myFamilyView;
    TextView noticeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myfamily, container, false);

        titleLayout = (RelativeLayout)view.findViewById(R.id.myfamily_title);
        // From KitKat on, the title bar is padded down by the status-bar height, keeping its
        // content clear of the status bar.
        if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.KITKAT) {
            int statusHeight = AppUtils.getStatusBarHeight(getActivity());
            titleLayout.setPadding(0, statusHeight, 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Runs here rather than in onCreateView because the list view is looked up through the
        // activity, not through this fragment's own view.
        loadHeaderView();
        checkNewPhotos();
        IntentFilter intentFilter = new IntentFilter("com.meltarix.fivefamily.friendrequest");
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyfamilyFragment");
        // Skips the refresh while another tab is shown; onHiddenChanged refreshes once this tab
        // comes back.
        if (!hidden) {

            refreshFriends();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyfamilyFragment");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshFriends();
            // Unlike onResume, becoming visible also re-queries the new-photo count.
            checkNewPhotos();
        }
    }

    /*
     * Adds the header view with the family entries to the friend list.
     */
    public void loadHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because ListView.addHeaderView attaches it.
        View view = inflater.inflate(R.layout.friend_headview, null);
        newPhotoIcon = (ImageView) view.findViewById(R.id.morenew);
        noticeText = (TextView) view.findViewById(R.id.notice);

        listView = (ListView) getActivity().findViewById(R.id.family_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        // Added before setAdapter, which older Android versions require. The header takes position
        // 0, which FriendItemClickListener skips.
        listView.addHeaderView(view);
        myFamilyView = (TextView) view.findViewById(R.id.my_family_view);
        userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);

        // The adapter is built over the fragment's friends list, the same list that the item-click
        // listener indexes into.
        adapter = new FriendListAdapter(getActivity(), friends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener(this));

        RelativeLayout photoLayout = (RelativeLayout) view.findViewById(R.id.family_photo);
        photoLayout.setOnClickListener(new FamilyPhotoClickListener(this));

        RelativeLayout healthLayout = (RelativeLayout) view.findViewById(R.id.family_health);
        healthLayout.setOnClickListener(new HealthClickListener(this));

        RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.family_share);
        shareLayout.setOnClickListener(new ShareClickListener(this));

        RelativeLayout newFamilyLayout = (RelativeLayout) view.findViewById(R.id.new_family_layout);
        newFamilyLayout.setOnClickListener(new NewFamilyClickListener(this));

        RelativeLayout groupLayout = (RelativeLayout) view.findViewById(R.id.new_family_group);
        groupLayout.setOnClickListener(new GroupClickListener(this));

        RelativeLayout familyHealthLayout = (RelativeLayout) view.findViewById(R.id.family_healt);
        familyHealthLayout.setOnClickListener(new FamilyHealthClickListener(this));

    }

    public void refreshFriends() {
        // Posts the refresh to the UI thread, so callers may be on any thread; getActivity() must
        // still be non-null, meaning the fragment is attached.
        getActivity().runOnUiThread(new FriendListRefresher(this));

    }

    public void checkNewPhotos() {
        // Stored time of the last photo check, in seconds. A stored 0 means no check yet, and the
        // current time in seconds is used instead: 12,345,678 ms gives 12,345.
        long lastRequest = ImPreferences.getInstance().getLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);
        if (lastRequest == 0) {
            Date date = new Date(System.currentTimeMillis());
            lastRequest = date.getTime() / 1000;
        }
        // The response goes to PhotoCountCallback, which holds a reference to this fragment.
        HttpClient.post()
                .url("https://h5.app.example/app/mobile/friend/queryFamilyNewPhotosCount.html")
                .id(1)
                .params(ApiParams.buildTimestampParams(lastRequest))
                .build()
                .execute(new PhotoCountCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onActivityCreated and relies on that method having set
        // broadcastManager.
        broadcastManager.unregisterReceiver(receiver);
    }

    public void setActionListener(FamilyActionListener listener) {
        this.actionListener = listener;
    }
}
