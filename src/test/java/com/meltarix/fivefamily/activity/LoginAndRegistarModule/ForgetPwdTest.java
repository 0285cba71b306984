/*
 * Drives the forgotten-password flow through Robolectric activities against the server returned by
 * TestApp.server(). LoginActivity opens ForgetPwdActivity, which requests an SMS code and then
 * passes the phone and code on to SetNewPwdActivity. The server checks that code only when the new
 * password is submitted there. Each test seeds its own phone number. Local input checks are
 * asserted right after the click, because their toast is already shown. Server answers are awaited
 * with TestApp.waitFor, which polls for a toast, a button label or the screen finishing.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: phone and SMS code, then the new password, which logs in where the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Test
    public void resetAForgottenPasswordInTwoStepsThenLogInWithIt() throws Exception {
        // The old password is kept so the end of the test can show that it is now refused.
        TestApp.server().addUser("13700000671", "old123", "老王");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd).performClick();
        ForgetPwdActivity forget = TestApp.next(login, ForgetPwdActivity.class);
        TestApp.type(forget, R.id.find_phone, "13700000671");
        forget.findViewById(R.id.find_btncode).performClick();
        // The label ending in 秒 is the countdown, which appears once the code request has gone
        // through, so smsTo below can read the texted code.
        TestApp.waitFor(() -> TestApp.text(forget, R.id.find_btncode).endsWith("秒"));
        TestApp.type(forget, R.id.find_code, RegisterTest.smsTo("13700000671"));
        forget.findViewById(R.id.btn_find_next).performClick();

        // TestApp.next returns the activity that forget started, here the second step, which
        // carries the phone and code on.
        SetNewPwdActivity setPwd = TestApp.next(forget, SetNewPwdActivity.class);
        TestApp.type(setPwd, R.id.et_newpwd, "new456");
        TestApp.type(setPwd, R.id.edt_code, "new456");
        setPwd.findViewById(R.id.newpwd_success).performClick();
        // Finishing is the sign that the server accepted the password; the login activity built at
        // the start is then used again, as the user would return to it.
        TestApp.waitFor(setPwd::isFinishing);

        TestApp.type(login, R.id.username, "13700000671");
        TestApp.type(login, R.id.et_password, "old123");
        login.findViewById(R.id.btn_login).performClick();
        // The old password now gets the same refusal as any wrong password.
        TestApp.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.type(login, R.id.et_password, "new456");
        login.findViewById(R.id.btn_login).performClick();
        // next only returns once login has started MainActivity, so this line is the check that
        // the new password works.
        TestApp.next(login, MainActivity.class);
    }

    @Test
    public void stepOneRefusesAnEmptyOrUnknownPhoneAndTheServerAWrongCode() throws Exception {
        TestApp.server().addUser("13700000681", "abc123", "老刘");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // With find_phone empty the check is local, so the toast is there immediately without
        // waiting.
        forget.findViewById(R.id.find_btncode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        TestApp.type(forget, R.id.find_phone, "13700000682");
        forget.findViewById(R.id.find_btncode).performClick();
        // Only ...681 was added, so ...682 is unknown to the server and refused.
        TestApp.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The label is still the idle text, meaning the refusal started no countdown.
        assertEquals("获取验证码", TestApp.text(forget, R.id.find_btncode));

        TestApp.type(forget, R.id.find_phone, "13700000681");
        forget.findViewById(R.id.find_btncode).performClick();
        TestApp.waitFor(() -> TestApp.text(forget, R.id.find_btncode).endsWith("秒"));
        forget.findViewById(R.id.btn_find_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Appending "0" makes the code one character longer than the texted one, so it can never
        // match, yet step one lets it through.
        TestApp.type(forget, R.id.find_code, RegisterTest.smsTo("13700000681") + "0");
        forget.findViewById(R.id.btn_find_next).performClick();
        // the server checks the code when the new password is set
        SetNewPwdActivity setPwd = TestApp.next(forget, SetNewPwdActivity.class);
        TestApp.type(setPwd, R.id.et_newpwd, "new456");
        TestApp.type(setPwd, R.id.edt_code, "new456");
        setPwd.findViewById(R.id.newpwd_success).performClick();
        TestApp.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open for another try.
        assertFalse(setPwd.isFinishing());
        // Read straight from the server's user row: the password is untouched.
        assertEquals("abc123", TestApp.server().userByPhone("13700000681").get("password").getAsString());
    }

    @Test
    public void stepTwoChecksBothPasswordsThenShowsTheServerRefusal() throws Exception {
        TestApp.server().addUser("13700000691", "abc123", "老陈");
        // Built directly with the "code" and "userPhone" extras step one would pass; no code was
        // requested for this phone, so the server refuses "000000" at the end.
        Intent intent = new Intent().putExtra("code", "000000").putExtra("userPhone", "13700000691");
        SetNewPwdActivity setPwd = Robolectric.buildActivity(SetNewPwdActivity.class, intent).setup().get();
        // One toast per click, in a fixed order: empty new password, letters only ("abcdef"),
        // empty confirmation, then a mismatch ("new457" against "new456").
        setPwd.findViewById(R.id.newpwd_success).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        TestApp.type(setPwd, R.id.et_newpwd, "abcdef");
        setPwd.findViewById(R.id.newpwd_success).performClick();
        assertEquals("密码必须由数字和字母组成", ShadowToast.getTextOfLatestToast());
        TestApp.type(setPwd, R.id.et_newpwd, "new456");
        setPwd.findViewById(R.id.newpwd_success).performClick();
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        TestApp.type(setPwd, R.id.edt_code, "new457");
        setPwd.findViewById(R.id.newpwd_success).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        TestApp.type(setPwd, R.id.edt_code, "new456");
        setPwd.findViewById(R.id.newpwd_success).performClick();
        // Only after both fields pass locally does a request go out, and the server's refusal
        // arrives asynchronously, hence waitFor.
        TestApp.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(setPwd.isFinishing());
        assertEquals("abc123", TestApp.server().userByPhone("13700000691").get("password").getAsString());
    }
}
