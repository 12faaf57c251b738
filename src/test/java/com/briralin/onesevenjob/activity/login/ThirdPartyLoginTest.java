/*
 * Tests social sign-in, with system properties setting the user the share SDK reports for each
 * platform and the test server's store as the backend. A first QQ sign-in creates an account with
 * an empty phone and goes on to binding. A WeChat sign-in whose id is linked to an existing phone
 * account goes straight to Main. signIn writes three properties per platform, and the @After
 * method clears them for every platform it lists.
 */
package com.briralin.onesevenjob.activity.login;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.BindActivity;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6: QQ / WeChat sign-in through the share SDK: an account without a phone is asked to bind one, else Main. */
public class ThirdPartyLoginTest extends AppTestBase {

    /** The signed-in user the sign-in stand-in answers for a platform, with an avatar the server serves. */
    static void signIn(String platform, String userId, String userName) {
        System.setProperty("sharesdk." + platform + ".userId", userId);
        System.setProperty("sharesdk." + platform + ".userName", userName);
        // The icon URL points at the test server, so the app can fetch it and upload it as the new
        // account's avatar.
        System.setProperty("sharesdk." + platform + ".icon", server.root() + "files/avatar.png");
    }

    @After
    public void signOut() {
        for (String platform : new String[]{"QQ", "Wechat", "SinaWeibo"}) {
            for (String key : new String[]{"userId", "userName", "icon"}) {
                System.clearProperty("sharesdk." + platform + "." + key);
            }
        }
    }

    @Test
    public void qqWithoutPhoneGoesToBindAndWeChatWithPhoneToMain() {
        signIn("QQ", "qq-a6", "小Q");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.iv_qq);
        // The next activity starts only after sign-in and the server calls finish, so the test
        // waits for it before checking which one it is.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, BindActivity.class);
        assertTrue(login.isFinishing());
        Map<String, Object> qqUser = server.store.find("users", "uQqId", "qq-a6");
        assertNotNull(qqUser);
        assertEquals("", qqUser.get("uPhone"));
        // the avatar went up as "pic" and became the new account's head picture
        assertTrue(String.valueOf(qqUser.get("uHeadPortraitPath")).matches("\\{ROOT\\}files/up\\w+\\.jpg"));
        assertSame(qqUser, server.store.userByToken(SharePreFerencesUtils.readToken()));
        assertEquals("小Q", SharePreFerencesUtils.readNickName());
        assertEquals("", SharePreFerencesUtils.readPhone());

        // Linking the WeChat id to an account that has a phone sets up the case that skips
        // binding.
        Map<String, Object> owner = newAccount("13611110601", "123456");
        owner.put("uWechatId", "wx-a6");
        signIn("Wechat", "wx-a6", "小微");
        LoginActivity login2 = start(LoginActivity.class, null);
        click(login2, R.id.iv_wechar);
        waitFor(() -> shadowOf(login2).peekNextStartedActivity() != null);
        assertOpens(login2, MainActivity.class);
        // The token belongs to the existing owner row, so no second account was created.
        assertSame(owner, server.store.userByToken(SharePreFerencesUtils.readToken()));
        assertEquals("13611110601", SharePreFerencesUtils.readPhone());
        assertEquals("小微", SharePreFerencesUtils.readNickName());
    }
}
