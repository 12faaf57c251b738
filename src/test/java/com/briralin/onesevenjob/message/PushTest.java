package com.briralin.onesevenjob.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.home.NewsDetailActivity;
import com.briralin.onesevenjob.activity.me.BorrowDetailActivity;
import com.briralin.onesevenjob.activity.message.CompanyDetailActivity2;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** D3: push messages posted as notifications that open their item, and the alias bound once. */
public class PushTest extends AppTestBase {

    /** Sends the push service's broadcast to the app and answers the intent its notification opens. */
    private static Intent push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_TITLE, "新消息");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新的通知");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        idle(10);
        Notification n = Shadows.shadowOf(nm).getNotification(0);
        if (n == null) {
            return null;
        }
        assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE));
        return Shadows.shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachMessageTypePostsANotificationThatOpensItsItem() {
        login("13800138000");
        // 1: an application (a letter already read, so the demo data stays as it was)
        Intent open = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"id\":\"1\"}");
        CompanyDetailActivity2 letter = start(CompanyDetailActivity2.class, open);
        Map<String, Object> job = server.store.find("jobs", "crId", server.store.find("deliveries", "rdId", "1").get("rdRecruitmentId"));
        waitFor(() -> text(letter, R.id.tv_post).equals(job.get("positionName")));
        letter.finish();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(letter).getNextStartedActivity().getComponent().getClassName());
        // a letter that does not load: a tap on the company row opens nothing
        CompanyDetailActivity2 gone = start(CompanyDetailActivity2.class,
                push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"id\":\"999\"}"));
        waitForToast("该投递记录不存在");
        gone.findViewById(R.id.linear_company).performClick();
        assertNull(Shadows.shadowOf(gone).getNextStartedActivity());

        // 2: a loan record, loaded by its id
        BorrowDetailActivity loan = start(BorrowDetailActivity.class,
                push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":2,\"id\":\"1\"}"));
        waitFor(() -> text(loan, R.id.tv_borrow_money).equals("￥5000"));
        assertEquals("购买电脑", text(loan, R.id.et_content));

        // 3: Main on the message tab
        MainActivity main = start(MainActivity.class, push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":3}"));
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());

        // 4: a news item
        NewsDetailActivity news = start(NewsDetailActivity.class,
                push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":4,\"id\":\"2\"}"));
        waitFor(() -> text(news, R.id.tv_title).equals(server.store.find("news", "csId", "2").get("csTitle")));

        // an opened notification opens the news screen, marked as opened from a push
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":4,\"id\":\"3\"}");
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NewsDetailActivity", started.getStringExtra("678909"));
        assertEquals("3", started.getStringExtra("id"));
    }

    @Test
    public void meTabBindsTheUserIdAsAliasOnce() {
        login("13800138000");
        start(MainActivity.class, null);
        waitFor(() -> "1".equals(SharePreFerencesUtils.readAlias()));
        // a second profile load finds the alias stored and does not bind again
        MainActivity again = start(MainActivity.class, null);
        TextView name = again.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        long binds = ShadowLog.getLogsForTag("jpushUtil--------").stream()
                .filter(l -> l.msg.equals("Set alias in handler.")).count();
        assertEquals(1, binds);
    }
}
