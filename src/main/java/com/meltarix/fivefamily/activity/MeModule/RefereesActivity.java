/*
 * Shows the user's referrer or lets them bind one. initView asks the server for the current
 * referrer as request id 2, and ReferrerCallback either shows that name or reveals the input
 * layout. Clicking the refer button sends the trimmed input as request id 1. Both ids are handled
 * by the same switch after a shared response-code check.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;

import java.util.HashMap;

import okhttp3.Call;

public class RefereesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText referrerInput;
    private String referrerName;
    private TextView referButton;
    private TextView referrerText;
    private LinearLayout refereeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, adds a TextView as tall as the status bar to the window's decor view and
        // colors it, so the status bar area takes the login color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(this));
            tv.setBackgroundColor(ContextCompat.getColor(this, R.color.login));
            tv.setLayoutParams(layoutParams);
            // 获取根视图(即window窗体顶层视图)
            ViewGroup vp = (ViewGroup) getWindow().getDecorView();
            vp.addView(tv);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_referees;
    }

    @Override
    protected void initView() {
        referrerText = (TextView) findViewById(R.id.referees_text);
        refereeLayout = (LinearLayout) findViewById(R.id.referees_layout);
        backButton = (ImageView) findViewById(R.id.referees_image_back);
        backButton.setOnClickListener(this);
        referButton = (TextView) findViewById(R.id.referees);
        referButton.setOnClickListener(this);
        referrerInput = (EditText) findViewById(R.id.referees_edt);
        referrerInput.setOnClickListener(this);

        // Request id 2 fetches the existing referrer; the reply decides whether the input controls
        // are shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpClient.post().url("https://h5.example/app/mobile/user/queryReferrer.html").id(2)
                    .params(ApiParams.buildStatusParams())
                    .build().execute(new ReferrerCallback());
        } else {
            AppUtils.showToast(RefereesActivity.this, getString(R.string.error_net));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case com.meltarix.fivefamily.R.id.referees_image_back:
                AppUtils.finishActivity(this);
                break;
            case com.meltarix.fivefamily.R.id.referees:
                // Trimmed so that input made only of spaces counts as empty and shows the prompt
                // instead of being sent.
                referrerName = referrerInput.getText().toString().trim();

                if (AppUtils.isEmpty(referrerName)) {
                    AppUtils.showToast(RefereesActivity.this, "请输入推荐人");
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("referrer", referrerName);
                        // Request id 1 binds the typed referrer, sent under the "referrer" key.
                        HttpClient.post().url("https://h5.example/app/mobile/user/boundFeferrer.html").id(1)
                                .params(ApiParams.buildParams(hashMap))
                                .build().execute(new RefereesCallback(this));

                    } else {
                        AppUtils.showToast(RefereesActivity.this, getString(R.string.error_net));
                    }
                }
                break;
        }
    }

    /**
     * Parses the common response envelope first, then acts on the request id. Network failures
     * produce no message.
     */
    public class ReferrerCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String resultString, int id) {

            ResponseEntity referrerResponse;
            final Gson gson = new Gson();

            try {
                referrerResponse = gson.fromJson(resultString, ResponseEntity.class);
                // A nonzero code returns before the switch, so neither branch runs. -2 also logs
                // out through HuanxinManager.
                if (referrerResponse.response.code != 0) {
                    Toast.makeText(RefereesActivity.this, referrerResponse.response.message, Toast.LENGTH_SHORT).show();
                    if (referrerResponse.response.code == -2) {
                        //在线退登
                        HuanxinManager.getInstance().logout(RefereesActivity.this);
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(RefereesActivity.this, getString(R.string.connection_service_error));
                return;
            }

            switch (id) {
                // Id 1 means binding succeeded, so the screen closes.
                case 1:
                    AppUtils.showToast(RefereesActivity.this, "已成功添加推荐人");
                    AppUtils.finishActivity(RefereesActivity.this);
                    break;

                case 2:
                    // The data field is reserialized to JSON and its first and last characters are
                    // cut off. For a string value, "Tom" serializes to "\"Tom\"" (5 characters),
                    // and substring(1, 4) gives Tom. An empty string yields length 0, which shows
                    // the input controls.
                    String referrers = gson.toJson(referrerResponse.response.data);
                    referrers = referrers.substring(1, referrers.length() - 1);
                    // 有推荐人
                    if (referrers.length() > 0) {
                        referButton.setVisibility(View.GONE);
                        refereeLayout.setVisibility(View.GONE);
                        referrerText.setVisibility(View.VISIBLE);
                        referrerText.setText("推荐人:" + referrers);
                    } else {
                        referButton.setVisibility(View.VISIBLE);
                        refereeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
