/*
 * Drives login-only requests against the test server and checks how the app reacts to each session
 * answer. The answers covered are a token the server no longer holds, no token at all, an expired
 * token, and an account with no resume. Each test triggers a request, waits for the dialog whose
 * message matches, and checks what is left in SharePreFerencesUtils. It then presses the positive
 * button and asserts which activity opens next. The expiry test shortens token life through a
 * system property that must be cleared afterwards.
 */
package com.briralin.onesevenjob.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.me.AddActivity;
import com.briralin.onesevenjob.activity.me.OpinionActivity;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A9: the server's -1 / -2 / -3 answers give their dialogs; yes opens Login (token cleared) or AddActivity. */
public class SessionAnswersTest extends AppTestBase {

    /** Sends a feedback: a request that needs the login. */
    private static OpinionActivity sendFeedback() {
        OpinionActivity opinion = start(OpinionActivity.class, null);
        type(opinion, R.id.et_content, "希望增加夜班岗位");
        click(opinion, R.id.tv_comment);
        return opinion;
    }

    @Test
    public void notLoggedInAnswersAskToLogInAndYesOpensLogin() {
        // a token the server no longer holds: the account logged in elsewhere
        SharePreFerencesUtils.putToken("replaced-token");
        SharePreFerencesUtils.putPhone("13900139000");
        OpinionActivity opinion = sendFeedback();
        Dialog d = dialog("您的账号在其他地方登录，是否重新登录");
        // Both the token and the phone are already emptied when the dialog shows, not when its
        // button is pressed.
        assertEquals("", SharePreFerencesUtils.readToken());
        assertEquals("", SharePreFerencesUtils.readPhone());
        d.findViewById(R.id.textView_positive).performClick();
        next(opinion, LoginActivity.class);
        // The feedback screen closes itself when it hands over to login.
        assertTrue(opinion.isFinishing());

        // The token is now empty, so the same send gets the not-logged-in answer instead of the
        // replaced-login one.
        opinion = sendFeedback();
        dialog("您尚未登录，请前往登录").findViewById(R.id.textView_positive).performClick();
        next(opinion, LoginActivity.class);
    }

    @Test
    public void expiredLoginAsksToLogInAgain() {
        String phone = "13611110911";
        newAccount(phone, "pw9999");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "pw9999");
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        // Token life on the test server drops to one second here. Clearing it in finally keeps a
        // failed assertion from leaking the short life into later tests.
        System.setProperty("stubserver.tokenSeconds", "1");
        try {
            long loggedIn = System.currentTimeMillis();
            // Waiting 1100 ms rather than 1000 leaves a margin past the one-second life, so the
            // token is surely out of date when the feedback goes out.
            waitFor(() -> System.currentTimeMillis() - loggedIn > 1100);
            OpinionActivity opinion = sendFeedback();
            Dialog d = dialog("账号已过期，请重新登录");
            assertEquals("", SharePreFerencesUtils.readToken());
            d.findViewById(R.id.textView_positive).performClick();
            next(opinion, LoginActivity.class);
        } finally {
            System.clearProperty("stubserver.tokenSeconds");
        }
    }

    @Test
    public void noResumeAnswerOffersToCreateOne() {
        // newAccount returns the created user row, and its uPhone is what login signs in with.
        login(newAccount("13611110912", "123456").get("uPhone").toString());
        JobDetailActivity detail = start(JobDetailActivity.class, new Intent().putExtra("crId", "1"));
        TextView post = detail.findViewById(R.id.tv_post);
        // The apply button is tapped only after the post title has text, that is, after the job
        // detail request has returned.
        waitFor(() -> post.getText().length() > 0);
        click(detail, R.id.tv_apply);
        // Two dialogs come in turn: first the confirm-to-apply prompt, then the no-resume answer
        // for this fresh account.
        dialog("是否投递简历?").findViewById(R.id.textView_positive).performClick();
        dialog("您暂无简历，是否创建简历").findViewById(R.id.textView_positive).performClick();
        assertOpens(detail, AddActivity.class);
    }
}
