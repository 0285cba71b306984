/*
 * Shows the chat history with one friend in a RecyclerView and lets the user pass it to
 * HistoryMailActivity. initViews resolves the friend's display name and the title, binds the
 * adapter to the shared messages list, and posts the first page with id 1 and start 0.
 * ChatHistoryScrollListener can then call loadHistory, which posts later pages with id 2.
 * HistoryCallback appends every page to messages and refreshes the adapter, so the list only
 * grows, and the mail button sends whatever has been loaded so far.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.ChatHistoryAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.HistoryEntity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class ChatMessageHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView mailButton;
    private RecyclerView historyList;
    private ImageView backButton;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_message_history;
    }

    private String friendId;
    String friendName;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The adapter was built on this very instance, so pages must be added to it in place and
     * followed by notifyDataSetChanged.
     */
    private  ArrayList<HistoryEntity> messages = new ArrayList<>();
    ChatHistoryAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Number of loaded entries. The first page sets it and each later page adds its size, e.g. 20
     * then 7 gives 27.
     */
    int totalCount;
    int offset = 0;
    private ArrayList<HistoryEntity> pageEntries;
    /**
     * Set when the first page has fewer than 20 entries, and cleared whenever a later page brings
     * any entries.
     */
    boolean allLoaded;

    @Override
    protected void initViews() {

        mailButton = (TextView)findViewById(R.id.chat_mail);
        mailButton.setOnClickListener(this);
        backButton = (ImageView)findViewById(R.id.chat_message_image_back);
        backButton.setOnClickListener(this);
        historyList = (RecyclerView)findViewById(R.id.chat_message_history);
        friendId = getIntent().getStringExtra("friendId");
        Friend friend = DaoManager.getInstance().findFriendByFriendId(friendId);
        // The friend's remark is shown when it is not empty; otherwise the nickname is shown.
        if (AppUtils.isEmpty(friend.getRemark())) {
            friendName = friend.getNick();
        } else {
            friendName = friend.getRemark();
        }
        // 获取登入的user id
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        // The title for the mail screen is the logged-in user's nickname, the connector character,
        // then the friend's display name.
        title = DaoManager.getInstance().findUserByUserId(userId).getNickName()+"与"+friendName;
        layoutManager = new LinearLayoutManager(this);
        historyList.setLayoutManager(layoutManager);
        historyList.setHasFixedSize(true);
        adapter = new ChatHistoryAdapter(this, messages);
        historyList.setAdapter(adapter);

        // Only the first page checks connectivity. Without a network a toast appears and the list
        // stays empty.
        if (NetworkUtils.isNetworkAvailable(this)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("friendId", friendId);
            params.put("start", 0);
            HttpClient.post()
                    .url("https://h5.meltarix.com/i5family/mobile/friend/queryHistoryChat.html")
                    .id(1)
                    .params(ApiParams.buildMapParams(params))
                    .build()
                    .execute(new HistoryCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }

        // The scroll listener is attached whether or not the first request was sent.
        historyList.addOnScrollListener(new ChatHistoryScrollListener(this));
    }

    /**
     * One callback serves both page requests, and the request id tells the first page (1) from
     * later pages (2).
     */
    public class HistoryCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            AppUtils.showToast(ChatMessageHistoryActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            try {
                responseEntity = gson.fromJson(response, ResponseEntity.class);
                if (responseEntity.response.code != 0) {
                    Toast.makeText(ChatMessageHistoryActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                    if (responseEntity.response.code == -2)
                        HuanxinManager.getInstance().logout(ChatMessageHistoryActivity.this);
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(ChatMessageHistoryActivity.this, getString(R.string.error_overtime));
                return;
            }
            switch (id) {
                case 1:
                    // The generic datalist is serialized back to JSON and parsed again with a list
                    // type token, which turns it into typed HistoryEntity objects.
                    String listJson = gson.toJson(responseEntity.response.datalist);
                    pageEntries = gson.fromJson(listJson, new HistoryListToken(this).getType());
                    if (pageEntries.size() > 0) {
                        totalCount = pageEntries.size();
                        messages.addAll(pageEntries);
                        // A first page with fewer than 20 entries is treated as complete. For
                        // example, 12 entries set allLoaded and adapter load state 3, while
                        // exactly 20 leave both unchanged.
                        if(pageEntries.size()<20){
                            allLoaded=true;
                            adapter.setLoadState(3);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page only shows a toast, so the adapter is not refreshed.
                        AppUtils.showToast(ChatMessageHistoryActivity.this, "什么都没有哦");
                    }
                    break;
                case 2:
                    String mListJson = gson.toJson(responseEntity.response.datalist);
                    pageEntries = gson.fromJson(mListJson, new HistoryListTypeToken(this).getType());
                    // A later page with entries clears allLoaded; an empty one sets load state 3.
                    // The adapter is refreshed in both cases.
                    if (pageEntries.size() > 0) {
                        totalCount += pageEntries.size();
                        messages.addAll(pageEntries);
                        allLoaded=false;
                    } else {
                        adapter.setLoadState(3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the page that begins at the given offset under id 2, so HistoryCallback appends it
     * rather than treating it as the first page. Unlike the first request, this one does not check
     * connectivity.
     */
    final void loadHistory(int offset) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("friendId", friendId);
            params.put("start", offset);
            HttpClient.post()
                    .url("https://h5.meltarix.com/i5family/mobile/friend/queryHistoryChat.html")
                    .id(2)
                    .params(ApiParams.buildMapParams(params))
                    .build()
                    .execute(new HistoryCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_message_image_back:
                AppUtils.closeActivity(ChatMessageHistoryActivity.this);
                break;
            case R.id.chat_mail:

                Intent intent = new Intent(ChatMessageHistoryActivity.this, HistoryMailActivity.class);
                Bundle bundle = new Bundle();
                // The whole loaded list goes as a Serializable inside a bundle under "list", with
                // the title sent separately under "name".
                bundle.putSerializable("list", messages);
                intent.putExtra("bundle", bundle);
                intent.putExtra("name", title);
                startActivity(intent);
                break;

        }
    }
}
