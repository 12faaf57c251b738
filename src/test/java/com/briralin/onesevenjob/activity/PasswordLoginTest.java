/*
 * Password login against the seeded account 13800138000, which the test shows logs in with 123456.
 * A wrong password must leave the token empty. The right one must store a token that the server
 * maps back to that same user, store the phone, open Main and finish the login screen. The input
 * checks are read straight from lastToast with no waiting, because they refuse before any request
 * is made. The links test uses one login screen for all three taps, since next takes each started
 * intent in turn.
 */
package com.briralin.onesevenjob.activity;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.ForgetPWActivity;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.activity.login.RegisterActivity;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A2: password login, its input checks and the screen's links. */
public class PasswordLoginTest extends AppTestBase {

    @Test
    public void wrongPasswordShowsServerMessageRightOneStoresLoginAndOpensMain() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        assertEquals("", SharePreFerencesUtils.readToken());

        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        // assertSame, not assertEquals, so the stored token has to resolve to the very user record
        // the server holds.
        assertSame(server.store.find("users", "uPhone", "13800138000"), server.store.userByToken(SharePreFerencesUtils.readToken()));
        assertEquals("13800138000", SharePreFerencesUtils.readPhone());
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_login);
        // The first check that fails is the only one to toast, so with both fields empty the
        // account-name message comes before the password one.
        assertEquals("请输入账户名", lastToast());
        type(login, R.id.et_phone, "13800138000");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", lastToast());
    }

    @Test
    public void linksOpenRegisterForgotPasswordAndMainWithoutLogin() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_register);
        next(login, RegisterActivity.class);
        click(login, R.id.tv_forget);
        next(login, ForgetPWActivity.class);
        click(login, R.id.tv_no_login);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }
}
