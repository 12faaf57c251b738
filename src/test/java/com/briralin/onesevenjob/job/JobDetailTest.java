/*
 * Drives the job detail screen against the stub server, always opening it by the job id in the
 * intent and waiting for the title before reading anything else. The tests check the fields shown,
 * saving the job to the logged-in account, a job id the server does not know, applying (which
 * needs a login and then a default resume) and calling the number fetched beside the job. Accounts
 * are created and logged in per test, and every read of `server.store` that is under a lock takes
 * the same lock as the server thread.
 */
package com.briralin.onesevenjob.job;

import android.content.Intent;
import android.widget.RadioButton;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.activity.me.AddActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C4: the job detail (rec/u/get) with apply, save and call. */
public class JobDetailTest extends JobTestBase {

    /** The detail screen as a job list row opens it, once its job has loaded. */
    private static JobDetailActivity open(String crId, String positionName) {
        // The intent carries only the job id under "crId", and `setClassName` aims it at the
        // detail activity in the app's package.
        JobDetailActivity detail = start(JobDetailActivity.class,
                new Intent().putExtra("crId", crId).setClassName("com.briralin.onesevenjob", JobDetailActivity.class.getName()));
        // The job loads asynchronously, so the title matching is the sign that the response has
        // been bound and the other fields can be read.
        waitFor(() -> positionName.equals(text(detail, R.id.tv_post)));
        return detail;
    }

    @Test
    public void showsTheJobAndSavesItForTheAccount() {
        // A fresh account with its own phone number keeps this test's saved rows apart from other
        // tests'. It has no resume and is logged in on return.
        Map<String, Object> user = account("13700007101", false);
        JobDetailActivity detail = open("5", "运维工程师");
        assertEquals("￥8000-12000", text(detail, R.id.tv_money));
        assertEquals("大专", text(detail, R.id.tv_education));
        assertEquals("3-5年", text(detail, R.id.tv_experience));
        assertEquals("深圳星云科技有限公司", text(detail, R.id.tv_commpany_name));
        assertEquals("100-499", text(detail, R.id.tv_population));
        // A new account has saved nothing yet, so the save button starts unchecked.
        assertFalse(((RadioButton) detail.findViewById(R.id.rb_collect)).isChecked());

        tap(detail.findViewById(R.id.linear_collect));
        // The save request is asynchronous, so the toast is awaited before the button state and
        // the store are checked.
        waitForToast("收藏成功");
        assertTrue(((RadioButton) detail.findViewById(R.id.rb_collect)).isChecked());
        // `server.store` is also written by the stub server, so it is read under its lock.
        synchronized (server.store) {
            Map<String, Object> row = server.store.find("collections", "uId", user.get("uId"));
            assertEquals("5", row.get("rcRecruitmentId"));
        }
        // the next visit shows it saved (collect 1)
        assertTrue(((RadioButton) open("5", "运维工程师").findViewById(R.id.rb_collect)).isChecked());
    }

    @Test
    public void aJobThatFailsToLoadOpensNoCompany() {
        // Job 999 does not exist, so there is no title to wait for and the error toast is the only
        // signal that loading ended.
        JobDetailActivity detail = start(JobDetailActivity.class, new Intent().putExtra("crId", "999"));
        waitForToast("该职位不存在");
        tap(detail.findViewById(R.id.linear_company));
        // With no job loaded, tapping the company row must start no activity at all.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void applyNeedsALoginAndAResumeThenSendsTheResume() {
        // No account is logged in yet, so applying first asks for a login.
        JobDetailActivity detail = open("6", "UI设计师");
        tap(detail.findViewById(R.id.tv_apply));
        yes("您尚未登录，是否前往登录");
        next(detail, LoginActivity.class);

        // This account is logged in but has no default resume, so the apply confirmation is
        // followed by the prompt to create one.
        login("13900139000");
        // The detail is opened again because the earlier instance was created before the login.
        detail = open("6", "UI设计师");
        tap(detail.findViewById(R.id.tv_apply));
        yes("是否投递简历?");
        yes("您暂无简历，是否创建简历");
        next(detail, AddActivity.class);

        // A second account with a default resume row, logged in, lets the apply go through.
        Map<String, Object> user = account("13700007102", true);
        JobDetailActivity withResume = open("6", "UI设计师");
        // The application count is captured before applying so that the increase can be checked
        // afterwards.
        String count = text(withResume, R.id.tv_delivery_count);
        tap(withResume.findViewById(R.id.tv_apply));
        yes("是否投递简历?");
        waitForToast("您的简历我们已经收到，请留意我们给您反馈的信息");
        synchronized (server.store) {
            // The stored delivery ties this user to job 6.
            assertEquals("6", server.store.find("deliveries", "uId", user.get("uId")).get("rdRecruitmentId"));
        }
        // the detail reloads with one application more
        waitFor(() -> !count.equals(text(withResume, R.id.tv_delivery_count)));
        // For example, a count of "3" before the apply must read "4" after the reload.
        assertEquals(Integer.parseInt(count) + 1, Integer.parseInt(text(withResume, R.id.tv_delivery_count)));
    }

    @Test
    public void callShowsTheNumberAndDialsIt() {
        // Job 6 is used because the call flow needs a job whose phone number the stub data holds.
        JobDetailActivity detail = open("6", "UI设计师");
        // the number comes with baseDataDetail/f/ph, beside rec/u/get, and shows nowhere before the tap
        waitFor(() -> ReflectionHelpers.getField(detail, "phone") != null);
        // The confirm dialog's text is the number itself, which is why `yes` is given the number.
        tap(detail.findViewById(R.id.linear_call));
        yes("0755-86001700");
        Intent call = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(call);
        // The call is placed directly with `ACTION_CALL`, and its data is a `tel:` URI built from
        // the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-86001700", call.getDataString());
        // "default" stands for no number: a toast and no call
        Map<String, Object> ph = server.store.find("basedata", "bdName", "0755-86001700");
        ph.put("bdName", "default");
        try {
            // A new detail instance fetches the number again and so picks up the changed row.
            JobDetailActivity none = open("6", "UI设计师");
            waitFor(() -> "default".equals(ReflectionHelpers.getField(none, "phone")));
            tap(none.findViewById(R.id.linear_call));
            yes("default");
            waitForToast("暂无客服");
            // For "default" no call intent may be started.
            assertNull(Shadows.shadowOf(none).getNextStartedActivity());
        } finally {
            // The row is restored in `finally` so that later tests see the real number even if an
            // assertion above fails.
            ph.put("bdName", "0755-86001700");
        }
    }
}
