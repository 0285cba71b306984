/*
 * Collects feedback text and an optional contact, checks them, and posts them to the suggestion
 * endpoint. onClick validates the input and builds a business map, which ApiParams.wrapParams
 * turns into request parameters. A progress dialog is shown just before the post, and
 * SubmitCallback dismisses it on each path it handles. On success the screen shows a confirmation
 * and closes.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    private EditText contactEdit;

    private Button submitButton;

    private ImageView backImage;

    private String content;

    /**
     * A new dialog is created for each submission and dismissed only in SubmitCallback, which
     * relies on it being set before the request runs.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        initWidgets();
    }

    public void initWidgets() {
        backImage = (ImageView) findViewById( R.id.feedback_image_back );
        backImage.setOnClickListener( this );
        submitButton = (Button) findViewById( R.id.submit );
        submitButton.setOnClickListener( this );
        contentEdit = (EditText) findViewById( R.id.edt_feed );
        contentEdit.setOnClickListener( this );
        contactEdit = (EditText) findViewById( R.id.feed_phone );
        contactEdit.setOnClickListener( this );
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            //返回按钮
            case R.id.feedback_image_back:
                AppUtils.finishActivity( this );
                break;
            //提交按钮
            case R.id.submit:
                content = contentEdit.getText().toString();
                String contact = contactEdit.getText().toString();

                // Checks run in this order. Empty content stops with a prompt. An empty contact
                // sends the content alone. A non-empty contact must be a phone number or an email,
                // or a toast stops the submission. Otherwise both values are sent. For example,
                // filled content with a blank contact posts only the content key.
                if (AppUtils.isEmpty( content )) {
                    AppUtils.showToast( this, "请输入您的建议" );
                } else if (AppUtils.isEmpty( contact )) {
                    // With no network a toast is shown and no dialog is created.
                    if (NetworkUtils.isNetworkAvailable( this )) {
                        HashMap<String, Object> bizParams = new HashMap<>();
                        bizParams.put( "content", content );
                        progressDialog = AppUtils.createProgressDialog( this );
                        progressDialog.show();
                        PostRequestBuilder post = HttpClient.post()
                                .url( "https://h5.app.example/app/mobile/user/submitSuggestion.html" )
                                .id( 1 );
                        Map<String, String> params = ApiParams.wrapParams( bizParams );
                        post.params( params )
                                .build()
                                .execute( new FeedbackActivity.SubmitCallback() );
                    } else {
                        AppUtils.showToast( this, getString( R.string.error_net ) );
                    }
                } else if (!ValidateUtils.isPhone( contact ) && !ValidateUtils.isEmail( contact ))  {
                    AppUtils.showToast( this, "请填写正确的手机号或邮箱" );
                } else {
                    if (NetworkUtils.isNetworkAvailable( this )) {
                        HashMap<String, Object> bizParams = new HashMap<>();
                        bizParams.put( "content", content );
                        bizParams.put( "contact", contact );
                        progressDialog = AppUtils.createProgressDialog( this );
                        progressDialog.show();
                        PostRequestBuilder post = HttpClient.post()
                                .url( "https://h5.app.example/app/mobile/user/submitSuggestion.html" )
                                .id( 1 );
                        Map<String, String> params = ApiParams.wrapParams( bizParams );
                        post.params( params )
                                .build()
                                .execute( new FeedbackActivity.SubmitCallback() );
                    } else {
                        AppUtils.showToast( this, getString( R.string.error_net ) );
                    }

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported to MobclickAgent under the page name SplashScreen, with the matching end call
        // in onPause.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * Handles replies for request id 1, the only id this screen sends; each path for that id
     * dismisses the dialog before it shows a toast.
     */
    public class SubmitCallback extends JsonCallback {

        @Override
        public void onError( Call call, Exception e, int id ) {
            progressDialog.dismiss();
            AppUtils.showToast(FeedbackActivity.this, getString(R.string.error_overtime));

        }

        @Override
        public void onResponse( String json, int id ) {
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            try {
                responseEntity = gson.fromJson(json, ResponseEntity.class);
                // A nonzero code shows the server's message and stops, and -2 also logs out
                // through HuanxinManager; the screen stays open so the text can be sent again.
                if (responseEntity.response.code != 0) {
                    progressDialog.dismiss();
                    Toast.makeText(FeedbackActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                    if (responseEntity.response.code == -2) {
                        HuanxinManager.getInstance().logout(FeedbackActivity.this);
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                AppUtils.showToast(FeedbackActivity.this, getString(R.string.error_overtime));
                return;
            }
            // Success confirms with a toast and closes the screen, discarding the entered text.
            switch (id) {
                case 1:
            progressDialog.dismiss();
            AppUtils.showToast(FeedbackActivity.this, "反馈已提交");
            AppUtils.finishActivity(FeedbackActivity.this);
                break;
            }

        }
    }
}
