/*
 * Shows and manages the settings of one chat group. initData reads the group's local database row
 * and asks the server for the group's details. The reply fills in the name, member count and
 * avatar, writes the name and avatar back to the local row, and shows a delete button to the
 * creator or a quit button to anyone else. Every network reply goes to ResponseCallback, which
 * tells replies apart by request id: 1 query, 2 delete, 3 image upload, 4 quit, 5 avatar change.
 * Changing the avatar runs in order: picker result, upload (3), then modifyGroupAvatar (5) with
 * the md5 the upload returns.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.GroupBean;
import com.meltarix.fivefamily.entity.GroupUsers;
import com.meltarix.fivefamily.entity.Md5Bean;
import com.meltarix.fivefamily.entity.ZimgBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.ChatActivity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.GlideImageLoader;
import com.meltarix.fivefamily.util.ImageConfig;
import com.meltarix.fivefamily.util.ImagePicker;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Group;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The id given to each HttpClient request is the only link between the call and its branch in
 * ResponseCallback. A new request needs an unused id and a matching case.
 */
public class HaremBusinessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RelativeLayout numberLayout, nameLayout, codeLayout, historyLayout;
    private TextView nickText, countText;
    private ImageView avatar;
    private ScrollView scrollView;

    /**
     * Filled from the query reply and handed to the member list screen. It stays empty until
     * request 1 succeeds, and the code only appends to it and never clears it.
     */
    private List<GroupUsers> users = new ArrayList<>();
    /**
     * groupId comes from the launching intent's extras and currentUserId from preferences (null
     * when unset). creator and groupName come from the query reply, and uploadMd5 from the image
     * upload reply.
     */
    private String groupId, creator, currentUserId,groupName,uploadMd5;
    private String photoFileName;
    private File avatarFile;
    /**
     * Passed to the picker as the current selection, then replaced by whatever the picker returns.
     * The last path becomes the new avatar file.
     */
    public ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * Shared by every request that shows a spinner (ids 2 to 5). Each new request replaces it, and
     * the callback dismisses whichever dialog is current.
     */
    private ProgressDialog progressDialog;

    /**
     * Save path handed to the image picker for the cropped picture.
     */
    private String uploadDir = "/wujiaload/";
    /**
     * Local database row for this group, or null when none is stored. Every local write below
     * checks for null first.
     */
    private Group group;
    private Button deleteButton, quitButton;
    /**
     * md5Url is forwarded to the group code screen. chatGroupId names the IM conversation and the
     * local row that are removed after a quit.
     */
    private String md5Url,chatGroupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        bindViews();
        // Requires a "groupId" string in the intent extras. getExtras returns null when there are
        // no extras, and this line would then throw.
        groupId = getIntent().getExtras().getString("groupId");
        currentUserId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        group = DaoManager.getInstance().findGroupByGroupId(groupId);
        // When offline, the settings scroll view is hidden and nothing is requested. Nothing here
        // retries, so the screen stays empty.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Request 1 opens no progress dialog, which is why onError leaves the dialog alone for
            // id 1.
            HttpClient.post().url("https://h5.health-app.example/app/mobile/group/queryGroupInfo.html")
                    .id(1)
                    .params(ApiParams.buildGroupDetailParams(groupId))
                    .build()
                    .execute(new ResponseCallback());
        } else {
            scrollView.setVisibility(View.GONE);
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_harem_business;
    }

    /**
     * Looks up every view and makes this activity their click listener. It must run first in
     * initData, because the offline branch already uses scrollView.
     */
    public void bindViews() {
        historyLayout = (RelativeLayout) findViewById(R.id.group_history);
        historyLayout.setOnClickListener(this);
        codeLayout = (RelativeLayout) findViewById(R.id.group_code);
        codeLayout.setOnClickListener(this);
        nameLayout = (RelativeLayout) findViewById(R.id.group_name1);
        nameLayout.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.delect_group);
        deleteButton.setOnClickListener(this);
        quitButton = (Button) findViewById(R.id.out_group);
        quitButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.harem_business_image_back);
        backButton.setOnClickListener(this);
        numberLayout = (RelativeLayout) findViewById(R.id.harem_group_number);
        numberLayout.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.group_count);
        nickText = (TextView) findViewById(R.id.group_nick);
        avatar = (ImageView) findViewById(R.id.group_advaer);
        avatar.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.harem_business_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.group_advaer:
                // Opens the picker in single-select mode with cropping. Its result comes back to
                // onActivityResult under request code 1000.
                ImagePicker.startPicker(this, new ImageConfig.ImageConfigBuilder(new GlideImageLoader())
                        .setSingleSelect().enableCrop()
                        .setSavePath(uploadDir).setRequestCode(1000).build(), selectedImages);
                break;
            case R.id.harem_group_number:
                // Hands over the members loaded so far. Before request 1 succeeds, this list is
                // empty.
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (ArrayList<GroupUsers>) users);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                intent.putExtra("extra", groupId);
                intent.setClass(HaremBusinessActivity.this, GroupNumberActivity.class);
                startActivity(intent);
                break;
            case R.id.group_name1:
                Intent nameIntent = new Intent();
                nameIntent.putExtra("extra", groupId);
                nameIntent.setClass(this, GroupNameActivity.class);
                // Request code 6 brings the new name back in the "mNick" extra.
                startActivityForResult(nameIntent, 6);
                break;
            case R.id.group_code:
                Intent codeIntent = new Intent(this, GroupCodeActivity.class);
                // md5Url is still null here until the query reply has arrived.
                codeIntent.putExtra("md5",md5Url);
                codeIntent.putExtra("groupId",groupId);
                startActivity(codeIntent);
                break;
            case R.id.group_history:
                Intent historyIntent = new Intent(this, MessageHistoryActivity.class);
                historyIntent.putExtra("groupId",groupId);
                startActivity(historyIntent);
                break;
            case R.id.delect_group:
                // Deleting shows a spinner and sends request 2; only the creator sees this button.
                // Quitting below works the same way with id 4.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    progressDialog =  AppUtils.createProgressDialog(this);
                    progressDialog.show();
                    HttpClient.post().url("https://h5.health-app.example/app/mobile/group/deleteGroup.html")
                            .id(2)
                            .params(ApiParams.buildGroupDeleteParams(groupId))
                            .build()
                            .execute(new ResponseCallback());
                } else {
                    AppUtils.showToast(this, getString(R.string.error_net));
                }
                break;
            case R.id.out_group:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    progressDialog =  AppUtils.createProgressDialog(this);
                    progressDialog.show();
                    HttpClient.post().url("https://h5.health-app.example/app/mobile/group/quitGroup.html")
                            .id(4)
                            .params(ApiParams.buildGroupIdParams(groupId))
                            .build()
                            .execute(new ResponseCallback());
                } else {
                    AppUtils.showToast(this, getString(R.string.error_net));
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored for every request code. super is still called
        // afterwards.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 7 and 8 both lead to startCrop. Code 7 crops the file named photoFileName
                // on external storage; code 8 crops the URI carried in the returned intent.
                case 7:
                    startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName)), 480);
                    break;
                case 8:
                    if (data != null) {
                        startCrop(data.getData(), 480);
                    }
                    break;
                case 1000:
                    if (data != null) {
                        // The picker returns paths under "select_result". With single-select, the
                        // last entry is the chosen image. The upload starts only if that file
                        // exists on disk, and its reply arrives as request 3.
                        ArrayList<String> images = data.getStringArrayListExtra("select_result");
                        selectedImages.clear();
                        selectedImages.addAll(images);
                        avatarFile = new File(selectedImages.get(selectedImages.size() - 1));
                        if (avatarFile.exists()) {
                            progressDialog =  AppUtils.createProgressDialog(this);
                            progressDialog.show();
                            HttpClient.postFile()
                                    .url("https://img.health-app.example:4869")
                                    .id(3)
                                    .file(avatarFile)
                                    .build()
                                    .execute(new ResponseCallback());
                        }
                    }
                    break;
                case 6:
                    // The name screen returns the new name. It is shown at once and saved to the
                    // local row when that row exists.
                    String mNick = data.getStringExtra("mNick");
                    nickText.setText(mNick);
                    if (group != null) {
                        group.setName(mNick);
                        DaoManager.getInstance().updateGroup(group);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the system crop action for a square picture: aspect 1:1, size by size pixels (480
     * from both callers). The result is written as PNG to the photoFileName file on external
     * storage instead of being returned in the intent. The crop reports back under request code 9.
     */
    private void startCrop(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 9);
    }

    // 头像上传后修改群资料
    private void modifyGroupAvatar(String md5Url){
        // Sends request 5 to attach the uploaded image's md5 to the group. The case 5 branch
        // handles the reply and closes the spinner that was opened before the upload.
        HttpClient.post().url("https://h5.health-app.example/app/mobile/group/modifyGroupInfo.html")
                .id(5)
                .params(ApiParams.buildGroupMd5Params(groupId,md5Url))
                .build()
                .execute(new ResponseCallback());
    }

    // 请求网络返回回调
    public class ResponseCallback extends JsonCallback {
        /**
         * Every failure ends with the same timeout toast. Ids 2 to 5 first close the spinner their
         * request opened; id 1 never opened one.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            switch (id) {
                case 2:
                    progressDialog.dismiss();
                    break;
                case 3:
                case 5:
                    progressDialog.dismiss();
                    break;
                case 4:
                    progressDialog.dismiss();
                    break;
            }
            AppUtils.showToast(HaremBusinessActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            // Each reply gets its own Gson. ResponseEntity holds a code, a message and an untyped
            // data payload, and only code 0 takes the success path.
            Gson gson = new Gson();
            ResponseEntity entity;
            GroupBean groupBean;
            switch (id) {
                case 1:
                    try {
                        entity = gson.fromJson(response, ResponseEntity.class);
                        // Only code 0 falls through to fill the screen. Any other code shows the
                        // server's message, and -2 also calls HuanxinManager's logout.
                        if(entity.response.code == 0){

                        }else {
                            Toast.makeText(HaremBusinessActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                            if(entity.response.code == -2) HuanxinManager.getInstance().logout(HaremBusinessActivity.this);
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(HaremBusinessActivity.this, getString(R.string.error_overtime));
                        return;
                    }
                    // The scroll view is shown only here, so a half-filled screen stays hidden.
                    // data is serialized back to JSON and parsed again so the untyped payload maps
                    // onto GroupBean.
                    scrollView.setVisibility(View.VISIBLE);
                    groupBean = gson.fromJson(gson.toJson(entity.response.data), GroupBean.class);
                    // The member count gets the suffix 人 (person), so a count of 12 shows as
                    // "12人".
                    countText.setText(groupBean.user_numbers + "人");
                    groupName = groupBean.name;
                    nickText.setText(groupName);
                    creator = groupBean.creator;
                    chatGroupId = groupBean.chat_group_id;
                    md5Url = groupBean.md5Url;
                    // An empty md5Url loads the bundled default avatar. Otherwise the URL is
                    // loaded with that default as placeholder and error image, and both are
                    // cropped to a circle.
                    if(AppUtils.isEmpty(md5Url)){
                        Glide.with(HaremBusinessActivity.this).load(R.mipmap.touxiang23x).transform(new CircleCrop(HaremBusinessActivity.this)).into(avatar);
                    }else {
                        Glide.with(HaremBusinessActivity.this).load(md5Url)
                                .placeholder(R.mipmap.touxiang23x)
                                .error(R.mipmap.touxiang23x)
                                .transform(new CircleCrop(HaremBusinessActivity.this))
                                .into(avatar);
                    }
                    // Keeps the local row in step with the server's name and avatar.
                    if(group!=null){
                        group.setMd5Url(md5Url);
                        group.setName(groupName);
                        DaoManager.getInstance().updateGroup(group);
                    }
                    // GroupUsersListToken supplies the generic List<GroupUsers> type that Gson
                    // needs to build typed elements.
                    List<GroupUsers> list = gson.fromJson(gson.toJson(groupBean.users), new GroupUsersListToken(this).getType());

                    users.addAll(list);
                    // Exactly one of the two buttons is shown: delete when the logged-in user
                    // created the group, quit otherwise.
                    if (creator.equals(currentUserId)) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        quitButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    try {
                        entity = gson.fromJson(response, ResponseEntity.class);
                        // A successful delete just closes this screen. The spinner is dismissed on
                        // every outcome.
                        if(entity.response.code == 0){
                            progressDialog.dismiss();
                            AppUtils.finishActivity(HaremBusinessActivity.this);
                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(HaremBusinessActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showToast(HaremBusinessActivity.this, getString(R.string.error_overtime));
                        return;
                    }
                    break;
                case 4:
                    try {
                        entity = gson.fromJson(response, ResponseEntity.class);
                        // After a successful quit, the IM conversation and the local row are
                        // removed by the chatGroupId from the query reply. Then this screen and
                        // the open ChatActivity are both closed.
                        if(entity.response.code == 0){
                            progressDialog.dismiss();
                            //删除掉群会话
                            EMClient.getInstance().chatManager().deleteConversation(chatGroupId,true);
                            DaoManager.getInstance().deleteGroupByChatGroupId(chatGroupId);
                            AppUtils.finishActivity(HaremBusinessActivity.this);
                            AppUtils.finishActivity(ChatActivity.instance);

                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(HaremBusinessActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showToast(HaremBusinessActivity.this, getString(R.string.error_overtime));
                        return;
                    }
                    break;
                // Reply to the avatar change. On success the spinner closes and the avatar is
                // redrawn from the local file just uploaded, not downloaded. The returned md5Url
                // is then stored on the local row.
                case 5:{
                    // 修改群头像
                        try {
                            entity = gson.fromJson(response, ResponseEntity.class);
                            if(entity.response.code == 0){

                            }else {
                                if(progressDialog.isShowing())
                                    progressDialog.dismiss();
                                Toast.makeText(HaremBusinessActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            AppUtils.showToast(HaremBusinessActivity.this, getString(R.string.error_overtime));
                            return;
                        }
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        Md5Bean bean = gson.fromJson(gson.toJson(entity.response.data),Md5Bean.class);
                        Glide.with(HaremBusinessActivity.this).load(avatarFile.getPath())
                                .placeholder(R.mipmap.touxiang23x)
                                .error(R.mipmap.touxiang23x)
                                .transform(new CircleCrop(HaremBusinessActivity.this))
                                .into(avatar);
                        if(group!=null){
                            group.setMd5Url(bean.md5Url);
                            DaoManager.getInstance().updateGroup(group);
                        }
                    break;
                    }
                // The upload reply is parsed as ZimgBean. If ret is false or the JSON is bad, the
                // flow ends with the timeout toast. On success the spinner stays open and the md5
                // from info is passed on to request 5.
                case 3:{
                    ZimgBean bean = null;
                    try {
                        bean = gson.fromJson(response,ZimgBean.class);
                        if (!bean.ret) {
                            progressDialog.dismiss();
                            AppUtils.showToast(HaremBusinessActivity.this, getString(R.string.error_overtime));
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showToast(HaremBusinessActivity.this, getString(R.string.error_overtime));
                        return;
                    }
                    uploadMd5=bean.info.md5;
                    modifyGroupAvatar(uploadMd5);
                    break;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to MobclickAgent under the page name "SplashScreen".
        // onPause ends the same page name.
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
