/*
 * Changes an account's phone from the profile screen. Register opens in change mode, with its own
 * title and button text and without the repeat-password row. The test logs in a new account, opens
 * the profile from Main's Me tab and requests a code for the new phone. A wrong password is
 * refused first, then the right one finishes the screen. The server record and the still-open
 * profile screen both show the new phone.
 */
package com.briralin.onesevenjob.activity.login;

import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.SetMyMessageActivity;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A8: change the phone from the profile screen (Register with type "1"): code to the new phone and the password. */
public class ChangePhoneTest extends AppTestBase {
    private static final String OLD = "13611110801";
    private static final String NEW = "13611110802";

    @After
    public void countdownEnds() {
        idle(60000);
    }

    @Test
    public void newPhoneReplacesTheAccountsPhoneAndShowsOnTheProfile() {
        Map<String, Object> user = newAccount(OLD, "pw8888");
        login(OLD);
        MainActivity main = start(MainActivity.class, null);
        // "用户0801" is the name newAccount derives: "用户" plus phone.substring(7), which gives the
        // last four digits of 13611110801.
        SetMyMessageActivity profile = openProfile(main, "用户0801");
        assertEquals(OLD, text(profile, R.id.et_phone));

        click(profile, R.id.linear_set_phone);
        RegisterActivity change = next(profile, RegisterActivity.class);
        assertEquals("修改手机号码", change.tvTitle.getText().toString());
        assertEquals("确认修改", text(change, R.id.tv_finish));
        // The repeat row is hidden in this mode, so only et_password1 is filled, and it holds the
        // current password.
        assertEquals(View.GONE, change.findViewById(R.id.linear_repass).getVisibility());
        type(change, R.id.et_phone, NEW);
        String code = smsCode(NEW, () -> click(change, R.id.tv_get_code));
        TextView countdown = change.findViewById(R.id.tv_get_code);
        waitFor(() -> countdown.getText().toString().equals("59秒后重发"));
        type(change, R.id.et_code, code);
        type(change, R.id.et_password1, "pw0000");
        click(change, R.id.tv_finish);
        // Even with a valid code, a wrong current password leaves the phone as it was.
        waitForToast("密码错误");
        type(change, R.id.et_password1, "pw8888");
        click(change, R.id.tv_finish);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals(NEW, user.get("uPhone"));
        // The profile screen shows the new phone without being reopened.
        assertEquals(NEW, text(profile, R.id.et_phone));
    }
}
