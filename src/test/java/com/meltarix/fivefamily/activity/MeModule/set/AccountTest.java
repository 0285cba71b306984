/*
 * Walks the account page, reached from settings, through its two SMS-code flows against the stub
 * server: changing the bound phone and changing the password. Codes are read back from the
 * server's sms table, looked up by phone in one flow and by userPhone in the other. other() yields
 * a code certain to differ from the sent one, so the rejection paths can be tested. Either flow
 * ends on the login screen on success, after which the test logs in with the new number or
 * password to prove the server state changed.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import static com.meltarix.fivefamily.activity.MeModule.set.SettingsTest.PASSWORD;
import static com.meltarix.fivefamily.activity.MeModule.set.SettingsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account page: change the bound phone, change the password, each by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens the page through SettingsTest.settings, so it logs in with the shared password first.
     */
    static AccountActivity account(String phone) throws Exception {
        SetActivity set = SettingsTest.settings(phone);
        set.findViewById(R.id.account).performClick();
        return TestApp.next(set, AccountActivity.class);
    }

    /**
     * Returns a six-digit code that differs from the given one: a sent 000000 gives 111111, and
     * any other code gives 000000.
     */
    static String other(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void changePhoneBySmsCodeThenLogInWithTheNewNumber() throws Exception {
        AccountActivity account = account("13900160011");
        account.findViewById(R.id.account_phone).performClick();
        ModifyPhoneActivity modify = TestApp.next(account, ModifyPhoneActivity.class);
        // The bound phone is shown masked, keeping only the first three and last four digits.
        assertEquals("已绑定：139* * * *0011", TestApp.text(modify, R.id.bound_phone));
        modify.findViewById(R.id.changephone).performClick();
        ChangePhoneActivity change = TestApp.next(modify, ChangePhoneActivity.class);

        TestApp.type(change, R.id.change_phone, "13900160012");
        change.findViewById(R.id.change_phone_btncode).performClick();
        // Waits for the toast because sending goes through the server; the sms row to read exists
        // only after that.
        toast("验证码已发送");
        String code = TestApp.server().first("sms", "phone", "13900160012").get("code").getAsString();
        TestApp.type(change, R.id.change_code, code);
        change.findViewById(R.id.change_commit).performClick();
        // Changing the phone ends on the login screen, so the user has to log in again.
        TestApp.next(change, LoginActivity.class);

        // The old number finds no user any more, so the account was moved to the new number rather
        // than a second user added.
        assertNull(TestApp.server().userByPhone("13900160011"));
        TestApp.login("13900160012", PASSWORD);
    }

    @Test
    public void changePhoneChecksTheNumberAndTheCode() throws Exception {
        // A second user is registered under the target number so that the code request for it is
        // refused as already registered.
        TestApp.server().addUser("13900160014", PASSWORD, "已注册");
        AccountActivity account = account("13900160013");
        account.findViewById(R.id.account_phone).performClick();
        ModifyPhoneActivity modify = TestApp.next(account, ModifyPhoneActivity.class);
        modify.findViewById(R.id.changephone).performClick();
        ChangePhoneActivity change = TestApp.next(modify, ChangePhoneActivity.class);

        // Empty and too-short numbers are refused on the screen and read without waiting; the
        // already-registered check comes from the server and is waited for.
        change.findViewById(R.id.change_phone_btncode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        TestApp.type(change, R.id.change_phone, "1390016");
        change.findViewById(R.id.change_phone_btncode).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        TestApp.type(change, R.id.change_phone, "13900160014");
        change.findViewById(R.id.change_phone_btncode).performClick();
        toast("该手机号已注册");

        TestApp.type(change, R.id.change_phone, "13900160015");
        change.findViewById(R.id.change_phone_btncode).performClick();
        toast("验证码已发送");
        // Committing with no code typed is refused on the screen before the wrong code is tried
        // against the server.
        change.findViewById(R.id.change_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TestApp.type(change, R.id.change_code, other(TestApp.server().first("sms", "phone", "13900160015").get("code").getAsString()));
        change.findViewById(R.id.change_commit).performClick();
        toast("验证码不正确");
        // A rejected code leaves the new number unassigned.
        assertNull(TestApp.server().userByPhone("13900160015"));
    }

    @Test
    public void changePasswordBySmsCodeThenLogInWithIt() throws Exception {
        AccountActivity account = account("13900160016");
        account.findViewById(R.id.account_password).performClick();
        IdentificationActivity identification = TestApp.next(account, IdentificationActivity.class);
        assertEquals("139* * * *0016", TestApp.text(identification, R.id.ident_phone));

        identification.findViewById(R.id.restart_get).performClick();
        toast("验证码已发送");
        // A deliberately wrong code is typed and the identification step still moves on, so the
        // code is only judged when the new password is submitted.
        TestApp.type(identification, R.id.testing_code, other(TestApp.server().first("sms", "userPhone", "13900160016").get("code").getAsString()));
        identification.findViewById(R.id.phone_next).performClick();
        ModifyPassWordActivity modify = TestApp.next(identification, ModifyPassWordActivity.class);

        TestApp.type(modify, R.id.new_password, "abcdef");
        modify.findViewById(R.id.modify_sure).performClick();
        // abcdef has letters only, so it fails the letters-and-digits rule before the confirmation
        // field is compared.
        assertEquals("密码必须由数字和字母组成", ShadowToast.getTextOfLatestToast());
        TestApp.type(modify, R.id.new_password, "new123");
        TestApp.type(modify, R.id.sure_password, "new124");
        modify.findViewById(R.id.modify_sure).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        TestApp.type(modify, R.id.sure_password, "new123");
        modify.findViewById(R.id.modify_sure).performClick();
        // 验证码不对：服务器拒绝，密码不变；回去重新取验证码
        toast("验证码不正确");
        // After the rejected code the server still holds the original password.
        assertEquals(PASSWORD, TestApp.server().userByPhone("13900160016").get("password").getAsString());
        // Going back returns to the account page, where the flow is started over and a new code is
        // requested.
        modify.findViewById(R.id.modify_pass_word_image_back).performClick();
        account.findViewById(R.id.account_password).performClick();
        identification = TestApp.next(account, IdentificationActivity.class);
        identification.findViewById(R.id.restart_get).performClick();
        toast("验证码已发送");
        // This time the code read from the server is typed unchanged.
        TestApp.type(identification, R.id.testing_code, TestApp.server().first("sms", "userPhone", "13900160016").get("code").getAsString());
        identification.findViewById(R.id.phone_next).performClick();
        modify = TestApp.next(identification, ModifyPassWordActivity.class);
        TestApp.type(modify, R.id.new_password, "new123");
        TestApp.type(modify, R.id.sure_password, "new123");
        modify.findViewById(R.id.modify_sure).performClick();
        // A successful change also ends on the login screen.
        TestApp.next(modify, LoginActivity.class);

        // The server now holds the new password, and the login below proves it works.
        assertEquals("new123", TestApp.server().userByPhone("13900160016").get("password").getAsString());
        TestApp.login("13900160016", "new123");
    }
}
