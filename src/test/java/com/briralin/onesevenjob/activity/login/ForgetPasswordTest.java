/*
 * Forgot password, reached from the login screen. The first ForgetPWActivity sends and checks the
 * code and then starts a second ForgetPWActivity in reset mode, passing the phone as an extra.
 * Saving the new password finishes both screens and changes the server's stored password. The
 * original login screen stays open, so the test then checks that the old password fails there and
 * the new one works.
 */
package com.briralin.onesevenjob.activity.login;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.R;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5: forgot password from the login screen: code, verify, new password; then only the new one logs in. */
public class ForgetPasswordTest extends AppTestBase {
    private static final String PHONE = "13611110501";

    @After
    public void countdownEnds() {
        idle(60000);
    }

    @Test
    public void newPasswordReplacesTheOldOne() {
        Map<String, Object> user = newAccount(PHONE, "old111");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_forget);
        ForgetPWActivity verify = next(login, ForgetPWActivity.class);
        assertEquals("忘记密码", verify.tvTitle.getText().toString());
        type(verify, R.id.et_phone, PHONE);
        String code = smsCode(PHONE, () -> click(verify, R.id.tv_get_code));
        waitForToast("获取验证码成功");
        type(verify, R.id.et_code, code);
        click(verify, R.id.btn_right2);
        // The code check is answered asynchronously, so the test waits until the reset screen has
        // been started.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);

        ForgetPWActivity reset = next(verify, ForgetPWActivity.class);
        assertEquals("重设密码", reset.tvTitle.getText().toString());
        assertEquals(PHONE, reset.getIntent().getStringExtra("phone"));
        // In reset mode the code and phone fields hold the new password and its repeat.
        type(reset, R.id.et_code, "new222");
        type(reset, R.id.et_phone, "new222");
        click(reset, R.id.btn_right2);
        waitForToast("找回密码成功");
        // Both screens finish, which leaves the original login screen on top.
        assertTrue(verify.isFinishing());
        assertTrue(reset.isFinishing());
        assertEquals("new222", user.get("password"));

        // Reuses the login screen from the start of the test, which is still open.
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "old111");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        type(login, R.id.et_password, "new222");
        click(login, R.id.tv_login);
        waitForToast("登录成功");
    }
}
