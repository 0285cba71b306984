/*
 * Searches users by keyword and lists the matches. A search runs when the search text is tapped,
 * or at start when a userphone extra is present. Each search posts the keyword with request id 1,
 * and SearchResultCallback parses the reply. A non-empty result replaces the contents of the
 * friends list shared with FriendAdapter and refreshes the RecyclerView. An empty result opens
 * ContactsFriendApply when the keyword passes ValidateUtils.isValidName, and otherwise shows a
 * toast asking for another keyword.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.activity.MessageModule.ContactsFriendApply;
import com.meltarix.fivefamily.adapter.FriendAdapter;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.util.ClearEditText;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.ValidateUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShowActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleBar;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView searchButton;
    ClearEditText searchEdit;
    /**
     * The one list instance handed to FriendAdapter; results are copied into it rather than
     * replacing it, so the adapter always sees the same list.
     */
    private ArrayList<Friend> friends=new ArrayList<>();
    private FriendAdapter friendAdapter;

    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (RelativeLayout) findViewById(R.id.show_title);
        // On KitKat and later the title bar is padded by the status bar height so its content sits
        // below the status bar; earlier versions get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBar.setPadding(0,  AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleBar.setBackgroundResource(R.color.login);
    }



    @Override
    protected void initData() {
        instance=this;
        // Keeps the soft keyboard hidden when the screen opens, even though a search box is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String userphone=getIntent().getStringExtra("userphone");
        // A userphone extra starts a search immediately. This path does not set the keyword field,
        // which the empty-result branch reads.
        if(userphone!=null){
            searchUser(userphone);
        }
        bindViews();
        // The editor action listener is given this activity and is attached only after bindViews
        // has found searchEdit.
        searchEdit.setOnEditorActionListener(new ShowEditorActionListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show;
    }
    public void bindViews(){
        searchButton = (TextView) findViewById(R.id.search_text);
        searchButton.setOnClickListener(this);
        searchEdit = (ClearEditText) findViewById(R.id.edittext);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when only the item contents
        // change.
        recyclerView.setHasFixedSize(true);
        friendAdapter=new FriendAdapter(this,friends);
        recyclerView.setAdapter(friendAdapter);
        backButton = (ImageView) findViewById(R.id.show_image_back);
        backButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.search_text:
                keyword=searchEdit.getText().toString().trim();
                // trim() never returns null, so in practice only the empty test matters; input
                // made only of spaces becomes "" and gets the prompt toast.
                if(keyword==null||"".equals(keyword)){
                    AppUtils.showToast(this,"请输入关键字");
                }else{
                    searchUser(keyword);
                }
                break;
        }
    }
    /**
     * Static handle to the activity whose initData ran most recently; nothing in this class clears
     * it.
     */
    public static ShowActivity instance;
    /**
     * Posts the keyword through ApiParams.buildNameParams with id 1; with no network it shows a
     * toast and sends nothing.
     */
    public void searchUser(String keyword){
        if(NetworkUtils.isNetworkAvailable(this)){
            HttpClient.post()
                    .url("https://h5.app-server.example/app/mobile/friend/searchUserList.html")
                    .id(1)
                    .params(ApiParams.buildNameParams(keyword))
                    .build()
                    .execute(new SearchResultCallback());
        }else {
            AppUtils.showToast(this,getString(R.string.error_net));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    public class SearchResultCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppUtils.showToast(ShowActivity.this, ShowActivity.this.getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            ResponseEntity responseEntity;
            Gson gson = new Gson();

            switch (id) {
                case  1://账号搜好友
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        // Code 0 means success. Any other code shows the server's message and
                        // stops, and -2 also logs out through HuanxinManager; the break skips the
                        // list update.
                        if (responseEntity.response.code != 0) {
                            if(responseEntity.response.code==-2){
                                //清掉环信
                                Toast.makeText(ShowActivity.this,responseEntity.response.message,Toast.LENGTH_SHORT).show();
                                HuanxinManager.getInstance().logout(ShowActivity.this);
                            }else {
                                Toast.makeText(ShowActivity.this,responseEntity.response.message,Toast.LENGTH_SHORT).show();

                            }
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is reported with the timeout text, and the break skips
                        // the parsing below.
                        e.printStackTrace();
                        AppUtils.showToast(ShowActivity.this, ShowActivity.this.getString(R.string.error_overtime));
                        break;
                    }
                    // datalist is turned back into JSON and parsed as a List<Friend>, with
                    // ShowFriendListToken supplying the generic type.
                    String json = gson.toJson(responseEntity.response.datalist);
                    List<Friend> list = gson.fromJson(json, new ShowFriendListToken(this).getType());
                    // Only a non-empty result changes the list; an empty one leaves the previous
                    // results on screen.
                    if(list.size()>0){
                        friends.clear();
                        friends.addAll(list);
                        friendAdapter.notifyDataSetChanged();

                    }else{
                        // When nothing matches, a keyword accepted by ValidateUtils.isValidName is
                        // sent to ContactsFriendApply as both name and phone; any other keyword
                        // gets a toast.
                        if(ValidateUtils.isValidName(keyword)){
                            Intent intent=new Intent(ShowActivity.this, ContactsFriendApply.class);
                            intent.putExtra("name",keyword);
                            intent.putExtra("phone",keyword);
                            startActivity(intent);
                        }else {
                            AppUtils.showToast(ShowActivity.this,"没有搜索到该关键字，请重新输入");
                        }
                    }
                    break;
                case 2://验证是否是好友
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        // Code -1 opens VerifyActivity with friendId and source 11. Any other code
                        // shows the already-friends toast, and -2 also logs out.
                        if (responseEntity.response.code == -1) {
                            Intent intent = new Intent();
                            intent.putExtra("friendId",friendId);
                            intent.putExtra("source", 11);
                            intent.setClass(ShowActivity.this, VerifyActivity.class);
                            startActivity(intent);
                        } else {
                            AppUtils.showToast(ShowActivity.this, "你们已经是好友了");
                            if(responseEntity.response.code==-2){
                                //清掉环信
                                HuanxinManager.getInstance().logout(ShowActivity.this);
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(ShowActivity.this,
                                ShowActivity.this.getString(R.string.error_overtime));

                    }

                    break;


            }
        }

    }
    private String friendId;

}
