/*
 * Exercises my profile, opened from the Me tab, and each item that can be edited there. For every
 * change the test checks three places: the screen label, the local User row found through the
 * stored user id, and the server's user row. Child screens started for a result are finished and
 * their results handed back through finished(), innermost first when pickers are nested. A
 * rejected session is made by rewriting the access token on the server, after which a save returns
 * to the login screen and old values stay. The avatar and QR tests also check images: the cropped
 * file's md5 and the decoded QR text.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.activity.MeModule.ImageSelectorActivity;
import com.meltarix.fivefamily.activity.MeModule.PhotoSelectorActivityTest;
import com.meltarix.fivefamily.activity.MeModule.Screens;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.greendao.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** My profile: what it shows, and each item changed on the server, in the local user and on screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Logs in and opens my profile from the Me tab. */
    static SetUserActivity profile(String phone) throws Exception {
        // Logs in with the same password as the other Me-tab tests.
        MainActivity main = TestApp.login(phone, "abc123");
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_top).performClick();
        return TestApp.next(main, SetUserActivity.class);
    }

    /** Hands the result that {@code child} finished with back to the activity that started it. */
    static void finished(Activity parent, Activity child) throws InterruptedException {
        // The result is delivered only after the child is finishing, so its result is already set;
        // unlike Screens.returnResult, the result intent is passed as is, not parcelled.
        TestApp.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static User me() {
        // Reads the local database on every call, so it reflects saves made after the profile
        // opened.
        return DaoManager.getInstance().findUserByUserId(ImPreferences.getInstance().getString(PrefKeys.USER_ID, null));
    }

    static String onServer(String phone, String field) throws Exception {
        return TestApp.server().userByPhone(phone).get(field).getAsString();
    }

    @Test
    public void profileShowsTheLocalUser() throws Exception {
        SetUserActivity profile = profile("13900160021");
        // The logged-in test user shows a nickname ending in the phone's last four digits, and an
        // unknown sex.
        assertEquals("用户0021", TestApp.text(profile, R.id.nick));
        assertEquals("13900160021", TestApp.text(profile, R.id.userphone));
        assertEquals("未知", TestApp.text(profile, R.id.sex));
    }

    /** Picks the device's picture in the avatar picker, crops it to {@code color}; returns the cropped file's md5. */
    static String changeAvatar(SetUserActivity profile, int color) throws Exception {
        profile.findViewById(R.id.set_user_linear_advaer).performClick();
        // The picker is started for a result, so it is built from the parcelled intent through
        // Screens.started rather than with next.
        ImageSelectorActivity picker = Screens.started(profile, ImageSelectorActivity.class);
        ((GridView) picker.findViewById(R.id.imageselector_grid)).performItemClick(null, 1, 1);
        File cropped = PhotoSelectorActivityTest.answerWithPicture(picker, color);
        Screens.returnResult(picker, profile);
        // The md5 of the cropped bytes is what the caller expects at the end of the avatar URL.
        return PhotoSelectorActivityTest.md5(Files.readAllBytes(cropped.toPath()));
    }

    @Test
    public void avatarIsUploadedToTheImageServerAndSavedEachTimeItIsChanged() throws Exception {
        SetUserActivity profile = profile("13900160022");
        // Storage is reported as mounted before the device picture is placed and picked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSelectorActivityTest.devicePicture("me.png", 0xffff0000);
        // Two different colours give two different cropped files, so the second pass proves the
        // avatar is uploaded and saved again rather than left over from the first.
        for (int color : new int[]{0xff00ff00, 0xff0000ff}) {
            String md5 = changeAvatar(profile, color);
            String url = "http://img.app.example:4869/" + md5;
            // The upload and save finish after the result is delivered, so the local user's URL is
            // polled.
            TestApp.waitFor(() -> url.equals(me().getMd5Url()));
            assertEquals(url, onServer("13900160022", "md5Url"));
            assertNotNull(TestApp.server().first("image", "md5", md5));
            // 我的二维码：带着新头像
            profile.findViewById(R.id.erweima).performClick();
            // The QR screen receives the avatar URL as the url extra.
            assertEquals(url, TestApp.nextStarted(profile).getStringExtra("url"));
        }
    }

    @Test
    public void aFailedAvatarUploadIsToldAndChangesNothing() throws Exception {
        SetUserActivity profile = profile("13900160029");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        profile.findViewById(R.id.set_user_linear_advaer).performClick();
        // 图片服务器不收空文件
        ArrayList<String> chosen = new ArrayList<>(List.of(File.createTempFile("avatar", ".png").getPath()));
        shadowOf(profile).receiveResult(TestApp.nextStarted(profile), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // The failure is shown as the overtime error string, and no md5 URL is saved locally.
        TestApp.waitFor(() -> profile.getString(R.string.error_overtime).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(me().getMd5Url());
    }

    @Test
    public void nicknameIsCheckedAndSaved() throws Exception {
        SetUserActivity profile = profile("13900160023");
        profile.findViewById(R.id.user_nick).performClick();
        UserNickActivity nick = TestApp.next(profile, UserNickActivity.class);
        // The current nickname is offered as a hint, not as text, so the field starts empty.
        assertEquals("用户0023", ((EditText) nick.findViewById(R.id.edt_nick)).getHint().toString());

        nick.findViewById(R.id.user_nick_rela_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Eleven characters, one more than the ten allowed.
        TestApp.type(nick, R.id.edt_nick, "一二三四五六七八九十一");
        nick.findViewById(R.id.user_nick_rela_save).performClick();
        assertEquals("昵称不能超过10个字", ShadowToast.getTextOfLatestToast());
        TestApp.type(nick, R.id.edt_nick, "小明");
        nick.findViewById(R.id.user_nick_rela_save).performClick();
        // The nickname screen finishes after a successful save, and its result updates the profile
        // label.
        finished(profile, nick);

        assertEquals("小明", TestApp.text(profile, R.id.nick));
        assertEquals("小明", me().getNickName());
        assertEquals("小明", onServer("13900160023", "nickName"));
        profile.findViewById(R.id.erweima).performClick();
        // The QR card shows the new nickname as well.
        assertEquals("小明", TestApp.text(TestApp.next(profile, UserCodeActivity.class), R.id.code_nick));
    }

    @Test
    public void genderIsChosenInTheDialogAndSaved() throws Exception {
        SetUserActivity profile = profile("13900160024");
        profile.findViewById(R.id.user_sex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking item index 1 gives the label 女 and the stored and server value 2.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);

        TestApp.waitFor(() -> "女".equals(TestApp.text(profile, R.id.sex)));
        assertEquals(2, (int) me().getSex());
        assertEquals("2", onServer("13900160024", "sex"));
    }

    @Test
    public void birthdayIsPickedAndSaved() throws Exception {
        SetUserActivity profile = profile("13900160025");
        profile.findViewById(R.id.user_age).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the label reads 1980-05-07.
        dialog.updateDate(1980, 4, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestApp.waitFor(() -> "1980-05-07".equals(TestApp.text(profile, R.id.age)));
        assertEquals("1980-05-07", me().getBirthday());
        assertEquals("1980-05-07", onServer("13900160025", "birthday"));

        // 在别处重新登录过：服务器回答 -2，生日不变，回到登录页
        TestApp.server().userByPhone("13900160025").addProperty("accessToken", "another");
        // The second pick uses 1981, so an unchanged label and server value show that the rejected
        // date was not applied.
        profile.findViewById(R.id.user_age).performClick();
        dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(1981, 4, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.next(profile, LoginActivity.class);
        assertEquals("1980-05-07", TestApp.text(profile, R.id.age));
        assertEquals("1980-05-07", onServer("13900160025", "birthday"));
    }

    /** Taps the row with the given text in an address list. */
    static void tap(Activity list, int id, String text) {
        // Rows are built through the adapter instead of read from the ListView's children, so rows
        // not yet laid out can still be matched.
        ListView view = (ListView) list.findViewById(id);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // A row matches only when its visible text is exactly the given name with the trailing
            // newline that visibleTexts adds.
            if (TestApp.visibleTexts(view.getAdapter().getView(i, null, view)).equals(text + "\n")) {
                view.performItemClick(null, i, i);
                return;
            }
        }
        // Fails when no row has the text, so a missing region cannot pass unnoticed.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void regionIsAProvinceAndCityOrAMunicipalityAndDistrict() throws Exception {
        SetUserActivity profile = profile("13900160026");
        profile.findViewById(R.id.address_layout).performClick();
        UserAddress2Activity provinces = TestApp.next(profile, UserAddress2Activity.class);
        tap(provinces, R.id.address2_list, "广东省");
        UserAddress3Activity cities = TestApp.next(provinces, UserAddress3Activity.class);
        tap(cities, R.id.address3_list, "深圳市");
        // Results are handed back innermost first: the city list to the province list, then the
        // province list to the profile.
        finished(provinces, cities);
        finished(profile, provinces);
        assertEquals("广东省深圳市", TestApp.text(profile, R.id.address));
        assertEquals("广东省深圳市", me().getAddress());
        assertEquals("广东省深圳市", onServer("13900160026", "address"));

        profile.findViewById(R.id.address_layout).performClick();
        provinces = TestApp.next(profile, UserAddress2Activity.class);
        // A municipality opens the district list instead of the city list, and the region becomes
        // municipality plus district.
        tap(provinces, R.id.address2_list, "北京市");
        UserAddress4Activity districts = TestApp.next(provinces, UserAddress4Activity.class);
        tap(districts, R.id.address4_list, "海淀区");
        finished(provinces, districts);
        finished(profile, provinces);
        assertEquals("北京市海淀区", TestApp.text(profile, R.id.address));
        assertEquals("北京市海淀区", onServer("13900160026", "address"));
    }

    @Test
    public void signatureIsCheckedAndSavedAndAnExpiredSessionLogsOut() throws Exception {
        SetUserActivity profile = profile("13900160027");
        profile.findViewById(R.id.user_sign).performClick();
        UserSignActivity sign = TestApp.next(profile, UserSignActivity.class);
        sign.findViewById(R.id.user_sign_rela_save).performClick();
        assertEquals("请输入签名", ShadowToast.getTextOfLatestToast());
        // Builds 31 copies of one character by replacing the 31 null chars of a new array, one
        // over the thirty allowed.
        TestApp.type(sign, R.id.modify_sign, new String(new char[31]).replace('\0', '好'));
        sign.findViewById(R.id.user_sign_rela_save).performClick();
        assertEquals("签名不能超过30个字", ShadowToast.getTextOfLatestToast());
        TestApp.type(sign, R.id.modify_sign, "每天走一万步");
        sign.findViewById(R.id.user_sign_rela_save).performClick();
        finished(profile, sign);
        assertEquals("每天走一万步", TestApp.text(profile, R.id.sign));
        assertEquals("每天走一万步", me().getSign_info());
        assertEquals("每天走一万步", onServer("13900160027", "sign_info"));

        // 在别处重新登录过（token 已变）：服务器回答 -2，回到登录页
        TestApp.server().userByPhone("13900160027").addProperty("accessToken", "another");
        // The sign screen is opened after the token change, so it is the save itself that the
        // server rejects.
        profile.findViewById(R.id.user_sign).performClick();
        sign = TestApp.next(profile, UserSignActivity.class);
        TestApp.type(sign, R.id.modify_sign, "新的签名");
        sign.findViewById(R.id.user_sign_rela_save).performClick();
        TestApp.next(sign, LoginActivity.class);
        // Along with the move to the login screen, the expiry toast is shown.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("每天走一万步", onServer("13900160027", "sign_info"));
    }

    @Test
    public void qrCardEncodesMeAndIsShared() throws Exception {
        SetUserActivity profile = profile("13900160028");
        profile.findViewById(R.id.erweima).performClick();
        UserCodeActivity card = TestApp.next(profile, UserCodeActivity.class);
        assertEquals("用户0028", TestApp.text(card, R.id.code_nick));

        // The QR bitmap is read back from the ImageView so its content can be decoded with ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the ARGB pixels into the black-and-white matrix that QRCodeReader
        // decodes.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The decoded text ends with this user's phone number.
        assertEquals("http://www.homehealth.example/?113900160028", new QRCodeReader().decode(image).getText());

        card.findViewById(R.id.share).performClick();
        // Sharing here ends with the cancelled toast rather than completing.
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
    }
}
