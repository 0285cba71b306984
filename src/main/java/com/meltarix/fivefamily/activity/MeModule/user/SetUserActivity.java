/*
 * Shows and edits the signed-in user's profile, loaded from the local DAO by the stored user id.
 * Edits take two paths: nickname, signature and address come back from child screens through
 * onActivityResult and are written straight to the local User, while sex, birthday and avatar are
 * posted to the server and saved locally only after ProfileCallback sees a success code. The
 * pending value of a server edit is kept in a field (sex, birthdayText, avatarFile) so the
 * callback, dispatched on the request id, can apply it. The avatar needs two requests in order: a
 * file upload that returns an md5, then a profile update that returns md5Url.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.dialog.SexDialog;
import com.meltarix.fivefamily.entity.Md5Bean;
import com.meltarix.fivefamily.entity.ZimgBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.GlideImageLoader;
import com.meltarix.fivefamily.util.ImageConfig;
import com.meltarix.fivefamily.util.ImagePicker;
import com.meltarix.greendao.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import okhttp3.Call;

public class SetUserActivity extends BaseActivity implements View.OnClickListener, SexDialog.SexSelectListener {
    /**
     * Paths handed to the picker as the current selection and replaced by its result; the last
     * entry is the file uploaded as the avatar.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    private ImageView backButton;
    private RelativeLayout avatarLayout, nickLayout, sexLayout, ageLayout, qrcodeLayout, addressLayout, signLayout;
    private ImageView avatarView;
    private TextView nickView, sexView, ageView, addressView, signView, phoneView;
    private String nickName, sign, address, birthday;
    private User user;
    private int sex;
    private String md5Url, birthdayText;
    private String md5;
    /**
     * Save location handed to the picker for the cropped image.
     */
    private String uploadPath = "/wujiaload/";
    private String userId, mobile;
    /**
     * Kept from the picker result until the id 2 reply, which shows this local file in the avatar
     * view.
     */
    private File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // Precondition: a user id must be stored and the DAO must hold a matching User, because
        // the reads below dereference it directly.
        userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        user = DaoManager.getInstance().findUserByUserId(userId);
        // Has to run before the assignments below, which write into the view fields it looks up.
        bindViews();

        nickName = user.getNickName();
        sign = user.getSign_info();
        address = user.getAddress();
        birthday = user.getBirthday();
        md5Url = user.getMd5Url();
        sex = user.getSex();
        mobile = user.getMobile();

        nickView.setText(nickName);
        signView.setText(sign);
        addressView.setText(address);
        phoneView.setText(mobile);
        // An empty birthday leaves the layout's default text in the age view.
        if (!AppUtils.isEmpty(birthday)) {
            ageView.setText(birthday);
        }
        // Codes 0, 1 and 2 map to the unknown, male and female labels; any other value leaves the
        // label as laid out.
        if (sex == 0) {
            sexView.setText("未知");
        } else if (sex == 1) {
            sexView.setText("男");
        } else if (sex == 2) {
            sexView.setText("女");
        }
        if (AppUtils.isEmpty(md5Url)) {
            Glide.with(SetUserActivity.this).load(md5Url).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(avatarView);
        } else {
            Glide.with(SetUserActivity.this).load(md5Url).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(avatarView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user;
    }

    /**
     * @function :初始化layout里面的各个控件
     */
    public void bindViews() {
        phoneView = (TextView) findViewById(R.id.userphone);
        avatarLayout = (RelativeLayout) findViewById(R.id.set_user_linear_advaer);
        avatarLayout.setOnClickListener(this);
        nickLayout = (RelativeLayout) findViewById(R.id.user_nick);
        sexLayout = (RelativeLayout) findViewById(R.id.user_sex);
        ageLayout = (RelativeLayout) findViewById(R.id.user_age);
        qrcodeLayout = (RelativeLayout) findViewById(R.id.erweima);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        signLayout = (RelativeLayout) findViewById(R.id.user_sign);
        sexView = (TextView) findViewById(R.id.sex);
        nickView = (TextView) findViewById(R.id.nick);
        ageView = (TextView) findViewById(R.id.age);
        addressView = (TextView) findViewById(R.id.address);
        signView = (TextView) findViewById(R.id.sign);
        backButton = (ImageView) findViewById(R.id.set_user_image_back);
        avatarView = (ImageView) findViewById(R.id.advaer);
        // Every clickable row shares this activity as listener, and onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * @function :各个的点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_user_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.set_user_linear_advaer:
                // Opens a single-select picker with cropping and no preview; the result comes back
                // to onActivityResult under request code 1000, which uploads the chosen file.
                ImagePicker.startPicker(this
                        , new ImageConfig.ImageConfigBuilder(new GlideImageLoader())
                                .disablePreview()
                                .enableCrop()
                                .setSavePath(uploadPath)
                                .setSingleSelect()
                                .setRequestCode(1000)
                                .build()
                        , selectedPaths);
                break;
            case R.id.user_nick:
                // The nickname, address and signature screens are started for results with codes
                // 7, 6 and 8, which onActivityResult uses to choose which extra to read.
                Intent nickIntent = new Intent(this, UserNickActivity.class);
                nickIntent.putExtra("userId", userId);
                startActivityForResult(nickIntent, 7);
                break;
            case R.id.user_sex:
                // The dialog opens on the current sex code and reports the choice to
                // onSexSelected.
                SexDialog sexDialog = SexDialog.newInstance(sex);
                sexDialog.setSexSelectListener(this);
                sexDialog.show(getFragmentManager(), "sexdialog");
                break;
            case R.id.user_age:
                // The date picker starts on today, not on the stored birthday; DateSetListener
                // receives the chosen date.
                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(this, new DateSetListener(this), mYear, mMonth, mDay).show();
                break;
            case R.id.erweima:
                // The QR code screen gets the current avatar URL, nickname, address and phone as
                // extras and is not started for a result.
                Intent intent = new Intent();
                intent.putExtra("url", md5Url);
                intent.putExtra("nick", nickName);
                intent.putExtra("address", address);
                intent.putExtra("userphone", mobile);
                intent.setClass(this, UserCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.address_layout:
                Intent addressIntent = new Intent(this, UserAddress2Activity.class);
                startActivityForResult(addressIntent, 6);
                break;
            case R.id.user_sign:
                Intent signIntent = new Intent(this, UserSignActivity.class);
                signIntent.putExtra("userId", userId);
                startActivityForResult(signIntent, 8);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled child screen, changes nothing.
        if (resultCode == RESULT_OK) {//正常响应
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        {
                            // The picker result replaces the previous selection. Only an existing
                            // file starts the upload, sent with request id 0 and handled by
                            // ProfileCallback case 0.
                            ArrayList<String> selected = data.getStringArrayListExtra("select_result");
                            selectedPaths.clear();
                            selectedPaths.addAll(selected);
                            avatarFile = new File(selectedPaths.get(selectedPaths.size() - 1));
                            if (avatarFile.exists()) {
                                HttpClient.postFile()
                                        .url("https://img.app.example:4869") // 上传图片服务器
                                        .id(0)
                                        .file(avatarFile)
                                        .build()
                                        .execute(new ProfileCallback());
                                break;
                            }
                        }

                    }
                    break;
            case 6:
                // Example: province "P" with county "C" gives "PC"; with no county extra the city
                // is used, so province "P" and city "T" give "PT". The address is only stored
                // locally here.
                String county = data.getStringExtra("county");
                String city=data.getStringExtra("city");
                String province=data.getStringExtra("province");
                if (county!=null) {
                    addressView.setText(province+county);
                    address=province+county;
                    user.setAddress(address);
                }else {
                    addressView.setText(province+city);
                    address=province+city;
                    user.setAddress(address);
                }
                DaoManager.getInstance().updateUser(user);
                break;
            case 7:
                // The child screens were given the user id and return the final value, so here
                // nickname and signature only update the view and the local User.
                String newNick = data.getStringExtra("mnick");
                nickView.setText(newNick);
                nickName = newNick;
                user.setNickName(newNick);
                DaoManager.getInstance().updateUser(user);
                break;
            case 8:
                String newSign = data.getStringExtra("msign");
                signView.setText(newSign);
                user.setSign_info(newSign);
                DaoManager.getInstance().updateUser(user);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将md5值上传到服务器
     */
    private void updateAvatarMd5(String md5) {
        // Second step of the avatar change: sends the md5 from the image upload, and the reply,
        // with id 2, supplies md5Url.
        Map<String, String> params = ApiParams.buildMd5UrlParams(md5);
        HttpClient.post()
                .url("https://h5.app.example/app/mobile/user/modifyUserInfo.html")
                .id(2)
                .params(params)
                .build()
                .execute(new ProfileCallback());
    }

    /**
     * 生日选择回调
     */
    final void updateBirthday(int year, int month, int day) {
        // DatePicker months are zero-based, so one is added, and values below 10 get a leading
        // zero: month index 8 becomes "09" and day 7 becomes "07", while month index 10 becomes
        // "11". The text is kept in birthdayText so the id 11 reply can show and store it.
        birthdayText = new StringBuilder().
                append(year).append("-").
                append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-").
                append((day < 10) ? "0" + day : day).toString();
        Map<String, String> params = ApiParams.buildBirthdayParams(birthdayText);
        HttpClient.post()
                .url("https://h5.app.example/app/mobile/user/modifyUserInfo.html")
                .id(11)
                .params(params)
                .build()
                .execute(new ProfileCallback());
    }

    @Override
    public void onSexSelected(int sex) {
        // The new code is stored before the request so ProfileCallback case 1 can read it; the
        // label and the DAO change only when the server reports success.
        this.sex = sex;
        Map<String, String> params = ApiParams.buildSexParams(sex);
        HttpClient.post()
                .url("https://h5.app.example/app/mobile/user/modifyUserInfo.html")
                .id(1)
                .params(params)
                .build()
                .execute(new ProfileCallback());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page and session opened in onResume with the same page name, keeping the two
        // calls paired.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * One callback for every profile request, dispatched on the request id: 0 image upload, 1 sex,
     * 2 avatar md5, 11 birthday. A network error on any of them shows the timeout message.
     */
    public class ProfileCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppUtils.showToast(SetUserActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            switch (id) {
                case 0:
                    ZimgBean imgBean;
                    try {
                        imgBean = gson.fromJson(response, ZimgBean.class);
                        // A false ret stops the avatar chain with a toast; otherwise its md5
                        // starts the second request. Malformed JSON in this case is only logged,
                        // with no toast.
                        if (!imgBean.ret) {
                            AppUtils.showToast(SetUserActivity.this, getString(R.string.error_overtime));
                            break;
                        }
                        md5 = imgBean.info.md5;
                        updateAvatarMd5(md5);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // 性别回调
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        // Same reply check as cases 2 and 11: a nonzero code shows the server
                        // message and aborts, and -2 also ends the IM session through
                        // HuanxinManager.
                        if (responseEntity.response.code != 0) {
                            Toast.makeText(SetUserActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                            if (responseEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(SetUserActivity.this);
                            }
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(SetUserActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    if (sex == 1) {
                        sexView.setText("男");
                    } else if (sex == 2) {
                        sexView.setText("女");
                    }
                    user.setSex(sex);
                    DaoManager.getInstance().updateUser(user);
                    break;
                case 2:
                    // 上传头像之后服务器的回调
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        if (responseEntity.response.code != 0) {
                            Toast.makeText(SetUserActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                            if (responseEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(SetUserActivity.this);
                            }
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(SetUserActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    // The data payload was read as part of ResponseEntity, so it is serialized
                    // back to JSON to bind it to Md5Bean.
                    Md5Bean logoResult = gson.fromJson(gson.toJson(responseEntity.response.data), Md5Bean.class);
                    // The view shows the file just uploaded from local storage instead of loading
                    // md5Url from the network.
                    Glide.with(SetUserActivity.this).load(avatarFile.getPath()).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(avatarView);
                    md5Url = logoResult.md5Url;
                    user.setMd5Url(md5Url);
                    DaoManager.getInstance().updateUser(user);
                    break;
                case 11:
                    // 生日回调
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        if (responseEntity.response.code != 0) {
                            Toast.makeText(SetUserActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                            if (responseEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(SetUserActivity.this);
                            }
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(SetUserActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    // birthdayText was set by updateBirthday before the request, so the value
                    // shown and stored is the one that was sent.
                    ageView.setText(birthdayText);
                    user.setBirthday(birthdayText);
                    DaoManager.getInstance().updateUser(user);
                    break;
            }
        }
    }
}
