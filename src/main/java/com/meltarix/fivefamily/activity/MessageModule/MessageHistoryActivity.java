/*
 * Shows a group's chat history in a RecyclerView and loads it from the server page by page.
 * initViews reads the group id from the intent and looks the group up through DaoManager. It then
 * connects ChatHistoryAdapter to the shared historyItems list and posts the first request with
 * start 0 and request id 1. loadHistory posts later pages with request id 2. Both requests report
 * to HistoryCallback, which uses the id to tell the first page from later ones, appends the parsed
 * items to historyItems and updates totalCount, allLoaded and the adapter's load state. The mail
 * button hands every item loaded so far to HistoryMailActivity.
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
import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.ChatHistoryAdapter;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.HistoryEntity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MessageHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView mailButton;
    private ImageView backButton;
    private RecyclerView historyList;
    /**
     * The same list instance is given to the adapter and to the mail screen; the callback only
     * ever appends to it, then notifies the adapter.
     */
    private ArrayList<HistoryEntity> historyItems = new ArrayList<>();
    ChatHistoryAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Running count of received items: set to the first page's size, then raised by each later
     * non-empty page's size.
     */
    int totalCount;
    int offset = 0;
    /**
     * Holds the most recently parsed page; replaced on every successful response of either id.
     */
    private List<HistoryEntity> pageList;
    /**
     * Set true when the first page has fewer than 20 items, and reset to false by any non-empty
     * later page; an empty later page leaves it unchanged.
     */
    boolean allLoaded;
    private String groupId;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        mailButton = (TextView) findViewById(R.id.group_mail);
        mailButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.hmessage_history_image_back);
        backButton.setOnClickListener(this);

        historyList = (RecyclerView) findViewById(R.id.group_message_history);
        groupId = getIntent().getStringExtra("groupId");
        Group group = DaoManager.getInstance().findGroupByGroupId(groupId);
        // When the group is not in the local database, a toast is shown and nothing below runs, so
        // no layout manager, adapter, request or scroll listener is set up.
        if (group == null) {
            AppUtils.showToast(this, "你已不在群组中");
            return;
        }
        // The prefixed name is only used as the "name" extra for the mail screen.
        groupName = "群" + group.getName();
        layoutManager = new LinearLayoutManager(this);
        historyList.setLayoutManager(layoutManager);
        historyList.setHasFixedSize(true);

        adapter = new ChatHistoryAdapter(this, historyItems);
        historyList.setAdapter(adapter);

        // Without a network only a toast appears, but the adapter and the scroll listener are
        // still in place.
        if (NetworkUtils.isNetworkAvailable(this)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("groupId", groupId);
            params.put("start", 0);
            // Request id 1 is what makes HistoryCallback treat this response as the first page.
            HttpClient.post().url("https://server.example/app/mobile/group/queryGroupHistoryChat.html").id(1).params(ApiParams.buildMapParams(params)).build().execute(new HistoryCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }

        historyList.addOnScrollListener(new MessageHistoryScrollListener(this));
    }

    /**
     * Requests the page beginning at start, tagged with id 2 so the callback appends it as a later
     * page. It checks neither network availability nor allLoaded; callers decide when to call it.
     */
    final void loadHistory(int start) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("start", start);
        HttpClient.post().url("https://server.example/app/mobile/group/queryGroupHistoryChat.html").id(2).params(ApiParams.buildMapParams(params)).build().execute(new HistoryCallback());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_history;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hmessage_history_image_back:
               AppUtils.finishActivity(this);
                break;
            case R.id.group_mail:
                Intent intent = new Intent(MessageHistoryActivity.this, HistoryMailActivity.class);
                Bundle bundle = new Bundle();
                // The ArrayList of HistoryEntity goes in as a Serializable, so every HistoryEntity
                // must be serializable when the intent is delivered.
                bundle.putSerializable("list", historyItems);
                intent.putExtra("bundle", bundle);
                intent.putExtra("name", groupName);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles both history requests; any call failure only shows the timeout toast, whatever the
     * id.
     */
    public class HistoryCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppUtils.showToast(MessageHistoryActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            ResponseEntity entity;
            Gson gson = new Gson();
            try {
                entity = gson.fromJson(response, ResponseEntity.class);
                // A non-zero code shows the server's message and stops. Code -2 also logs out
                // through HuanxinManager. Malformed JSON is caught below and shows the timeout
                // toast.
                if (entity.response.code != 0) {
                    Toast.makeText(MessageHistoryActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                    if (entity.response.code == -2) {
                        HuanxinManager.getInstance().logout(MessageHistoryActivity.this);
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(MessageHistoryActivity.this, getString(R.string.error_overtime));
                return;
            }

            switch (id) {
                case 1:
                    // datalist is written back to JSON and parsed again with a TypeToken, which
                    // turns it into HistoryEntity objects.
                    String historyListJson = gson.toJson(entity.response.datalist);
                    pageList = gson.fromJson(historyListJson, new TypeToken<List<HistoryEntity>>() {
                    }.getType());
                    // An empty first page only shows a toast and leaves the adapter untouched.
                    // Example: 12 items sets totalCount to 12, appends them, sets allLoaded and
                    // passes load state 3. With 20 items allLoaded stays false.
                    if (pageList.size() > 0) {
                        totalCount = pageList.size();
                        historyItems.addAll(pageList);
                        if (pageList.size() < 20) {
                            allLoaded = true;
                            adapter.setLoadState(3);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(MessageHistoryActivity.this, "什么都没有哦");
                    }
                    break;
                case 2:
                    String json = gson.toJson(entity.response.datalist);
                    pageList = gson.fromJson(json, new TypeToken<List<HistoryEntity>>() {
                    }.getType());
                    // A non-empty page adds to the count (20 + 20 = 40) and clears allLoaded. An
                    // empty page passes load state 3. The adapter is notified in both cases.
                    if (pageList.size() > 0) {
                        totalCount += pageList.size();
                        historyItems.addAll(pageList);
                        allLoaded = false;
                    } else {
                        adapter.setLoadState(3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
