/*
 * Covers account creation over two screens. RegisterActivity takes the phone and SMS code, and
 * SignupActivity takes the nickname, password and optional referrer. Results are checked in the
 * server's tables through userByPhone. stepOne walks the first screen. smsTo reads the texted code
 * and is package-private, because ForgetPwdTest uses it too. A wrong code passes the first screen
 * and is rejected only when signup submits. Those tests therefore check that no user row exists
 * and no screen was started.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing up: phone and SMS code, then nickname, password and referrer; the new account logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** The code the server texted to this phone (the stand-in keeps its texts in the "sms" table). */
    static String smsTo(String phone) throws Exception {
        // Takes the code column of the first "sms" row for the phone, so callers must wait until
        // the code request has gone through.
        return TestApp.server().first("sms", "userPhone", phone).get("code").getAsString();
    }

    /** Step 1 on the register screen, up to the signup screen. */
    private static SignupActivity stepOne(RegisterActivity register, String phone) throws Exception {
        TestApp.type(register, R.id.et_photo, phone);
        register.findViewById(R.id.btn_getcode).performClick();
        // Waits for the countdown, which shows that the server accepted the request and a code row
        // exists.
        TestApp.waitFor(() -> TestApp.text(register, R.id.btn_getcode).endsWith("秒"));
        // During the countdown the button is not clickable, so no second request can be sent.
        assertFalse(register.findViewById(R.id.btn_getcode).isClickable());
        TestApp.type(register, R.id.edt_code, smsTo(phone));
        register.findViewById(R.id.btn_next).performClick();
        // Returns the signup screen that btn_next started, carrying the phone and code.
        return TestApp.next(register, SignupActivity.class);
    }

    @Test
    public void signUpInTwoStepsThenLogInWithTheNewAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // landing is the login screen's way into registration.
        login.findViewById(R.id.landing).performClick();
        SignupActivity signup = stepOne(TestApp.next(login, RegisterActivity.class), "13700000631");

        // A phone without an invite gets the referrer field.
        assertEquals(View.VISIBLE, signup.findViewById(R.id.referess_linear).getVisibility());
        TestApp.type(signup, R.id.edt_user, "小华");
        TestApp.type(signup, R.id.edt_pass, "abc123");
        // The referrer is typed as a phone number and ends up verbatim in the user's "referrer"
        // field.
        TestApp.type(signup, R.id.edt_reference, "13700000601");
        signup.findViewById(R.id.btn_success).performClick();
        // A successful signup returns to login, prefilled with the new phone as checked below.
        LoginActivity again = TestApp.next(signup, LoginActivity.class);
        JsonObject user = TestApp.server().userByPhone("13700000631");
        assertEquals("小华", user.get("nickName").getAsString());
        assertEquals("13700000601", user.get("referrer").getAsString());

        assertEquals("13700000631", TestApp.text(again, R.id.username));
        TestApp.type(again, R.id.et_password, "abc123");
        again.findViewById(R.id.btn_login).performClick();
        TestApp.next(again, MainActivity.class);
    }

    @Test
    public void stepOneRefusesAnEmptyOrWrongPhoneARegisteredPhoneAndTheServerAWrongCode() throws Exception {
        TestApp.server().addUser("13700000641", "abc123", "老李");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btn_getcode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short, so the format check refuses it locally.
        TestApp.type(register, R.id.et_photo, "1370000064");
        register.findViewById(R.id.btn_getcode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        TestApp.type(register, R.id.et_photo, "13700000641");
        register.findViewById(R.id.btn_getcode).performClick();
        // ...641 was added above, so the server reports it as already registered and no countdown
        // starts.
        TestApp.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", TestApp.text(register, R.id.btn_getcode));

        TestApp.type(register, R.id.et_photo, "13700000642");
        register.findViewById(R.id.btn_getcode).performClick();
        // For an unregistered phone the server texts a code and the app says so.
        TestApp.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        register.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // One character longer than the texted code, so it cannot match at signup time.
        TestApp.type(register, R.id.edt_code, smsTo("13700000642") + "0");
        register.findViewById(R.id.btn_next).performClick();
        // the server checks the code when the account is registered
        SignupActivity signup = TestApp.next(register, SignupActivity.class);
        TestApp.type(signup, R.id.edt_user, "小李");
        TestApp.type(signup, R.id.edt_pass, "abc123");
        signup.findViewById(R.id.btn_success).performClick();
        TestApp.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // No account was created and signup started no other screen.
        assertNull(TestApp.server().userByPhone("13700000642"));
        assertNull(TestApp.nextStarted(signup));
    }

    @Test
    public void anInvitedPhoneIsNotAskedForAReferrerAndGetsTheInviter() throws Exception {
        StubServer server = TestApp.server();
        JsonObject invite = new JsonObject();
        invite.addProperty("userPhone", "13700000651");
        invite.addProperty("referrer", "13700000601");
        // An "invite" row naming this phone and its inviter, added before registration starts.
        server.table("invite").add(invite);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        SignupActivity signup = stepOne(register, "13700000651");

        // For an invited phone the referrer field is hidden.
        assertEquals(View.GONE, signup.findViewById(R.id.referess_linear).getVisibility());
        TestApp.type(signup, R.id.edt_user, "小张");
        TestApp.type(signup, R.id.edt_pass, "abc123");
        signup.findViewById(R.id.btn_success).performClick();
        TestApp.next(signup, LoginActivity.class);
        // The server fills the referrer from the invite row, since none was typed.
        assertEquals("13700000601", server.userByPhone("13700000651").get("referrer").getAsString());
    }

    @Test
    public void stepTwoChecksNicknameAndPasswordThenShowsTheServerRefusal() throws Exception {
        TestApp.server();
        // The extras step one would pass: "extra" holds a code that was never texted and "extra1"
        // the phone, so the final submit is refused.
        Intent intent = new Intent().putExtra("extra", "000000").putExtra("extra1", "13700000661").putExtra("referrer", 0);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        // One toast per click, in order: empty nickname, empty password, letters-only password.
        signup.findViewById(R.id.btn_success).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        TestApp.type(signup, R.id.edt_user, "小赵");
        signup.findViewById(R.id.btn_success).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        TestApp.type(signup, R.id.edt_pass, "abcdef");
        signup.findViewById(R.id.btn_success).performClick();
        assertEquals("密码必须由数字和字母组成", ShadowToast.getTextOfLatestToast());

        TestApp.type(signup, R.id.edt_pass, "abc123");
        signup.findViewById(R.id.btn_success).performClick();
        TestApp.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal also dismisses the progress dialog.
        assertFalse(signup.progressDialog.isShowing());
        assertNull(TestApp.server().userByPhone("13700000661"));
        assertNull(TestApp.nextStarted(signup));
    }
}
