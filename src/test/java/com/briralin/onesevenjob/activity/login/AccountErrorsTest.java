/*
 * Covers the refusals the account screens rely on: malformed or unknown phones, missing fields, a
 * wrong code and unequal passwords. Each refusal is checked by its toast and by the server's user
 * table staying as it was. Refusals made before any request are read straight from lastToast,
 * while those the server answers go through waitForToast. For each wrong-code case the test first
 * gets the code the server really sent through smsCode, then types a different one.
 */
package com.briralin.onesevenjob.activity.login;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The refusals the account screens rest on: bad phones, unknown phones, wrong codes, unequal passwords. */
public class AccountErrorsTest extends AppTestBase {

    @After
    public void countdownEnds() {
        // Moves the looper clock on by a minute so that a send-code countdown started in the test
        // has run out before the next test starts.
        idle(60000);
    }

    /** A code that is not the one sent. */
    private static String wrong(String code) {
        // Picks a value that is never equal to the sent code: "111111" if the code is "000000",
        // otherwise "000000". For example, a sent "482913" gives "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** The screen has the code's answer once its countdown runs. */
    private static void countdownRuns(android.app.Activity a) {
        android.widget.TextView countdown = a.findViewById(R.id.tv_get_code);
        // Matches only the suffix, since the countdown may already have ticked past its first
        // value by the time this runs.
        waitFor(() -> countdown.getText().toString().endsWith("秒后重发"));
    }

    @Test
    public void registerRefusesBadPhonesUnequalPasswordsAndAWrongCode() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Seven digits, too short to be a phone number, so the refusal comes before any request.
        type(register, R.id.et_phone, "1361111");
        click(register, R.id.tv_get_code);
        assertEquals("请正确输入手机号码", lastToast());
        type(register, R.id.et_phone, "13800138000");
        click(register, R.id.tv_get_code);
        waitForToast("该手机号已注册");

        String phone = "13611110901";
        type(register, R.id.et_phone, phone);
        String code = smsCode(phone, () -> click(register, R.id.tv_get_code));
        countdownRuns(register);
        type(register, R.id.et_code, wrong(code));
        type(register, R.id.et_password1, "abc123");
        type(register, R.id.et_password2, "abc124");
        click(register, R.id.tv_finish);
        // The agreement box is checked before the passwords are compared, so unequal passwords
        // only surface once it is ticked.
        assertEquals("请阅读17jop免责声明及用户协议", lastToast());
        click(register, R.id.cb_is_agree);
        click(register, R.id.tv_finish);
        assertEquals("两次密码不一致", lastToast());
        type(register, R.id.et_password2, "abc123");
        click(register, R.id.tv_finish);
        waitForToast("验证码错误");
        // Neither the wrong code nor the earlier refusals created an account for the phone.
        assertNull(server.store.find("users", "uPhone", phone));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownPhoneAWrongCodeAndUnequalPasswords() {
        ForgetPWActivity verify = start(ForgetPWActivity.class, null);
        type(verify, R.id.et_phone, "13611110999");
        click(verify, R.id.tv_get_code);
        waitForToast("该手机号尚未注册");
        // Tapping next with an empty code field is refused on the screen itself.
        click(verify, R.id.btn_right2);
        assertEquals("请输入验证码", lastToast());

        String phone = "13611110902";
        newAccount(phone, "keep123");
        type(verify, R.id.et_phone, phone);
        String code = smsCode(phone, () -> click(verify, R.id.tv_get_code));
        waitForToast("获取验证码成功");
        type(verify, R.id.et_code, wrong(code));
        click(verify, R.id.btn_right2);
        waitForToast("验证码错误");
        // peek leaves the started intent in place, so if a wrong code had started the reset
        // screen, the later next would pick it up.
        assertNull(shadowOf(verify).peekNextStartedActivity());

        type(verify, R.id.et_code, code);
        click(verify, R.id.btn_right2);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        ForgetPWActivity reset = next(verify, ForgetPWActivity.class);
        // On the reset screen, et_code and et_phone hold the new password and its repeat.
        type(reset, R.id.et_code, "new123");
        type(reset, R.id.et_phone, "new124");
        click(reset, R.id.btn_right2);
        assertEquals("两次输入密码不一致", lastToast());
        // The stored password is untouched after the mismatch.
        assertEquals("keep123", server.store.find("users", "uPhone", phone).get("password"));
    }

    @Test
    public void smsLoginRefusesAnUnknownPhoneAndAWrongCode() {
        // The "type" extra "1" puts the login screen into SMS mode, where et_password takes the
        // code.
        LoginActivity login = start(LoginActivity.class, new android.content.Intent().putExtra("type", "1"));
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号码", lastToast());
        type(login, R.id.et_phone, "13611110999");
        click(login, R.id.tv_get_code);
        waitForToast("该手机号尚未注册");

        type(login, R.id.et_phone, "13900139000");
        click(login, R.id.tv_login);
        assertEquals("请输入验证码", lastToast());
        String code = smsCode("13900139000", () -> click(login, R.id.tv_get_code));
        countdownRuns(login);
        type(login, R.id.et_password, wrong(code));
        click(login, R.id.tv_login);
        waitForToast("验证码错误");
        assertEquals("", SharePreFerencesUtils.readToken());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
