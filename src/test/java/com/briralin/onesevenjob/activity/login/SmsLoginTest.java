/*
 * Checks SMS-code login end to end: switching over from the password screen, requesting a code,
 * the resend countdown, signing in with the code, and the countdown's reset. smsCode captures the
 * code the server sends while the get-code tap runs. The test then types that code into the same
 * et_password field, which this mode uses for the code.
 */
package com.briralin.onesevenjob.activity.login;

import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A3: SMS-code login, reached from the password login screen by "手机验证登录". */
public class SmsLoginTest extends AppTestBase {

    @Test
    public void codeFromSmsLogsInAndOpensMain() {
        LoginActivity pass = start(LoginActivity.class, null);
        click(pass, R.id.tv_login_type);
        // The switch opens a fresh LoginActivity and finishes the old one; the new one offers the
        // way back to password login.
        LoginActivity login = next(pass, LoginActivity.class);
        assertTrue(pass.isFinishing());
        assertTrue(screenText(login).contains("密码登录"));

        type(login, R.id.et_phone, "13900139000");
        String code = smsCode("13900139000", () -> click(login, R.id.tv_get_code));
        TextView countdown = login.findViewById(R.id.tv_get_code);
        waitFor(() -> countdown.getText().toString().equals("59秒后重发"));
        type(login, R.id.et_password, code);
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        // assertSame compares row identity, so the saved token must map to the very user row
        // stored for this phone.
        assertSame(server.store.find("users", "uPhone", "13900139000"), server.store.userByToken(SharePreFerencesUtils.readToken()));
        assertEquals("13900139000", SharePreFerencesUtils.readPhone());
        // the countdown runs out (the count is shared by every code button)
        idle(60000);
        assertEquals("重新发送", countdown.getText().toString());
        assertOpens(login, MainActivity.class);
    }
}
