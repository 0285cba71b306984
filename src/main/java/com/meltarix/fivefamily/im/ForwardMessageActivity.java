/*
 * Lets the user choose a friend to forward a chat message to. onCreate keeps the message id from
 * the launching intent. initView loads the logged-in user's friends from the local database into
 * the list and hands the list and this activity to ForwardItemClickListener, which reads
 * forwardMsgId when a row is tapped. The back image only closes the screen.
 */
package com.meltarix.fivefamily.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.FriendListAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so ForwardItemClickListener can read it; it comes from the forward_msg_id
     * extra that ChatFragment sets.
     */
    String forwardMsgId;
    private ListView listView;
    private FriendListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forwardMsgId = getIntent().getStringExtra("forward_msg_id");
    }

    @Override
    protected void initView() {
        backButton= (ImageView) findViewById(R.id.forward_message_image_back);
        backButton.setOnClickListener(this);
        listView= (ListView) findViewById(R.id.listview);

        //从数据库中获取数据展示到手机上
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        // Friends are looked up by the USER_ID stored in ImPreferences.
        List<Friend> data = DaoManager.getInstance().findFriendsByUserId(userId);
        // A null result becomes an empty list, so the adapter and the click listener always share
        // one non-null list.
        if (data == null) {
            data = new ArrayList<Friend>();
        }
        adapter=new FriendListAdapter(this,data);
        listView.setAdapter(adapter);
        //listview点击事件
        listView.setOnItemClickListener(new ForwardItemClickListener(this,data));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward_message;
    }
    private ImageView backButton;

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener.
        switch (view.getId()){
            case R.id.forward_message_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same SplashScreen page label as ContextMenuActivity.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);

    }
}
