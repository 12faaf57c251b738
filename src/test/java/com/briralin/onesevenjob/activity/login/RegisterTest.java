/*
 * Registration from the login screen. The test requests a code, waits for the countdown, then
 * enters the code and matching passwords and ticks the agreement. Finishing registers the account
 * and logs it in at once. It checks the server record, the stored token and phone, and that Main
 * is started while both the register and login screens finish.
 */
package com.briralin.onesevenjob.activity.login;

import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A4: register from the login screen with a code, then the automatic login opens Main. */
public class RegisterTest extends AppTestBase {
    private static final String PHONE = "13611110401";

    @After
    public void countdownEnds() {
        idle(60000);
    }

    @Test
    public void registerWithCodeLogsTheNewAccountInAndOpensMain() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals("快速注册", register.tvTitle.getText().toString());

        type(register, R.id.et_phone, PHONE);
        String code = smsCode(PHONE, () -> click(register, R.id.tv_get_code));
        TextView countdown = register.findViewById(R.id.tv_get_code);
        // An exact match on the first tick shows the server accepted the send before the code is
        // typed.
        waitFor(() -> countdown.getText().toString().equals("59秒后重发"));
        type(register, R.id.et_code, code);
        type(register, R.id.et_password1, "abc123");
        type(register, R.id.et_password2, "abc123");
        click(register, R.id.cb_is_agree);
        click(register, R.id.tv_finish);
        // The login-success toast comes after the registration toast, so that one has to be
        // checked with showedToast instead of lastToast.
        waitForToast("登录成功");
        assertTrue(ShadowToast.showedToast("注册成功"));

        Map<String, Object> user = server.store.find("users", "uPhone", PHONE);
        assertNotNull(user);
        assertEquals("abc123", user.get("password"));
        assertSame(user, server.store.userByToken(SharePreFerencesUtils.readToken()));
        assertEquals(PHONE, SharePreFerencesUtils.readPhone());
        // Main's intent is only checked, not created, and both account screens are expected to
        // finish.
        assertOpens(register, MainActivity.class);
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
    }
}
