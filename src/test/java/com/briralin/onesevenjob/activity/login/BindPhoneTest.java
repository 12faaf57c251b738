/*
 * Signs in through Weibo and follows the login screen to the bind screen. bindWithCode then sends
 * a code to the phone, enters it, ticks the agreement and finishes. It asserts that the phone is
 * stored and that Main is started. The tests differ in the chosen radio button. With radio_btn2, a
 * phone no account holds becomes the Weibo account's phone. With radio_btn1, an existing phone
 * account takes over the Weibo id and the login token.
 */
package com.briralin.onesevenjob.activity.login;

import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.BindActivity;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7: after a Weibo sign-in with no phone, bind one: "bd" registers the phone to the account, "bind" joins it to the phone's account. */
public class BindPhoneTest extends AppTestBase {

    @After
    public void end() {
        // The countdown is run out first, then the sharesdk.SinaWeibo properties are removed so
        // later tests do not sign in as this Weibo user.
        idle(60000);
        System.clearProperty("sharesdk.SinaWeibo.userId");
        System.clearProperty("sharesdk.SinaWeibo.userName");
        System.clearProperty("sharesdk.SinaWeibo.icon");
    }

    private static BindActivity weiboSignIn(String userId) {
        ThirdPartyLoginTest.signIn("SinaWeibo", userId, "微博用户");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.iv_sina);
        // The sign-in answer comes back on another thread, so next is called only once a start has
        // been recorded.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindActivity bind = next(login, BindActivity.class);
        assertEquals("绑定手机", bind.tvTitle.getText().toString());
        return bind;
    }

    private static void bindWithCode(BindActivity bind, String phone) {
        type(bind, R.id.et_phone, phone);
        String code = smsCode(phone, () -> click(bind, R.id.tv_get_code));
        TextView countdown = bind.findViewById(R.id.tv_get_code);
        // "59秒后重发" is the countdown's first tick, which shows the send was accepted before the
        // code is typed.
        waitFor(() -> countdown.getText().toString().equals("59秒后重发"));
        type(bind, R.id.et_code, code);
        click(bind, R.id.cb_is_agree);
        click(bind, R.id.tv_finish);
        waitForToast("绑定成功");
        assertEquals(phone, SharePreFerencesUtils.readPhone());
        // assertOpens only checks the intent, so Main is never created here.
        assertOpens(bind, MainActivity.class);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void newPhoneIsRegisteredToTheWeiboAccount() {
        BindActivity bind = weiboSignIn("wb-a7-new");
        // The Weibo sign-in has already created a user row keyed by uWebId; it is kept so the test
        // can check it later gains the phone.
        Map<String, Object> weiboUser = server.store.find("users", "uWebId", "wb-a7-new");
        click(bind, R.id.radio_btn2);
        bindWithCode(bind, "13611110701");
        assertEquals("13611110701", weiboUser.get("uPhone"));
        assertSame(weiboUser, server.store.userByToken(SharePreFerencesUtils.readToken()));
    }

    @Test
    public void existingPhoneAccountTakesOverTheWeiboSignIn() {
        Map<String, Object> owner = newAccount("13611110702", "123456");
        BindActivity bind = weiboSignIn("wb-a7-old");
        // radio_btn1 is the default choice, so no tap is needed in this case.
        assertTrue(((android.widget.RadioButton) bind.findViewById(R.id.radio_btn1)).isChecked());
        bindWithCode(bind, "13611110702");
        assertEquals("wb-a7-old", owner.get("uWebId"));
        assertSame(owner, server.store.userByToken(SharePreFerencesUtils.readToken()));
    }
}
