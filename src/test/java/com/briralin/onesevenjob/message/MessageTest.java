/*
 * Exercises the message tab and the letters list for the seeded account with uId 1. The tab should
 * show the letter count, the newest news title and an unread badge that matches the store,
 * repeated on the bottom bar. The letters list pages in more rows on pull-up. Opening an interview
 * letter marks it read, and backing out clears its dot and lowers the badge. Each delivery status
 * opens the detail screen with its own type and steps. Tests that mark a letter read put the flag
 * back afterwards so the seeded unread count holds for other tests.
 */
package com.briralin.onesevenjob.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.message.CompanyDetailActivity2;
import com.briralin.onesevenjob.activity.message.MsgListActivity;
import com.briralin.onesevenjob.activity.message.NewListActivity;
import com.briralin.onesevenjob.adapter.MyMessageAdapter;
import com.briralin.onesevenjob.bean.MyCheckResume;
import com.briralin.onesevenjob.fragment.message.OtherMsgFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D1-D2: the message tab, the letters list and one application. */
public class MessageTest extends AppTestBase {

    /**
     * A row counts as unread unless Store.str of its read flag equals "1".
     */
    private static int unread(String uId) {
        int n = 0;
        for (Map<String, Object> row : server.store.where("deliveries", "uId", uId)) {
            n += "1".equals(Store.str(row.get("read"))) ? 0 : 1;
        }
        return n;
    }

    /** Main opened on the 消息 tab, with the tab's data loaded. */
    private static View messageTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.mainMenu)).getChildAt(2).performClick();
        // Child 2 of the bottom bar and fragment 2 are the 消息 tab; the instanceof check confirms
        // the index reached that fragment.
        View tab = main.getSupportFragmentManager().getFragments().get(2).getView();
        assertTrue(main.getSupportFragmentManager().getFragments().get(2) instanceof OtherMsgFragment);
        TextView letters = tab.findViewById(R.id.tv_new_msg);
        // The letters label is filled once the data loads, so its prefix marks the tab as ready.
        waitFor(() -> letters.getText().toString().startsWith("您共有"));
        return tab;
    }

    @Test
    public void messageTabShowsUnreadLettersAndNewsAndOpensBothLists() {
        login("13800138000");
        MainActivity main = start(MainActivity.class, null);
        View tab = messageTab(main);
        // Counts are taken for uId 1, the account this phone logs into.
        int letters = server.store.where("deliveries", "uId", "1").size();
        assertEquals("您共有" + letters + "封来信", text(tab, R.id.tv_new_msg));
        Object newest = server.store.find("news", "csId", "1").get("csTitle");
        TextView news = tab.findViewById(R.id.textView_newInfo);
        waitFor(() -> news.getText().toString().equals("最新资讯：" + newest));
        TextView point = tab.findViewById(R.id.tv_point);
        String count = String.valueOf(unread("1"));
        waitFor(() -> point.getVisibility() == View.VISIBLE && point.getText().toString().equals(count));
        // the bottom bar's badge on the 消息 tab shows the same count
        TextView badge = ((ViewGroup) main.findViewById(R.id.mainMenu)).getChildAt(2).findViewById(R.id.tv_point);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(count, badge.getText().toString());

        tab.findViewById(R.id.linear_msg_1).performClick();
        next(main, NewListActivity.class);
        tab.findViewById(R.id.linear_msg_2).performClick();
        next(main, MsgListActivity.class);
    }

    /**
     * Gives the ListView position of the letter with this rdId, which is one past its adapter
     * index because of the row the refresh list puts before the items: adapter index 0 is position
     * 1. An rdId that is not listed fails the test.
     */
    private static int row(MsgListActivity list, String rdId) {
        MyMessageAdapter adapter = (MyMessageAdapter) ((PullToRefreshListView) list.pullToRefreshBase).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (rdId.equals(((MyCheckResume.DataBean.RecordListBean) adapter.getItem(i)).getDe().getRdId())) {
                return i + 1;
            }
        }
        throw new AssertionError("no row " + rdId);
    }

    private static CompanyDetailActivity2 open(MsgListActivity list, String rdId, String type) {
        ListView lv = ((PullToRefreshListView) list.pullToRefreshBase).getRefreshableView();
        int pos = row(list, rdId);
        // The row view is built at that position and clicked with the same position and id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        CompanyDetailActivity2 detail = next(list, CompanyDetailActivity2.class);
        // The type extra picks the detail view: "1" for sent, "2" for screened, "3" for interview
        // and accepted, as the status cases below show.
        assertEquals(type, detail.getIntent().getStringExtra("type"));
        TextView post = detail.findViewById(R.id.tv_post);
        waitFor(() -> post.getText().length() > 0);
        return detail;
    }

    @Test
    public void lettersListOpensApplicationMarksItReadAndBackRefreshesUnreadCount() {
        login("13800138000");
        MainActivity main = start(MainActivity.class, null);
        View tab = messageTab(main);
        TextView point = tab.findViewById(R.id.tv_point);
        int before = unread("1");
        waitFor(() -> point.getText().toString().equals(String.valueOf(before)));
        tab.findViewById(R.id.linear_msg_2).performClick();
        MsgListActivity list = next(main, MsgListActivity.class);
        PullToRefreshListView rows = (PullToRefreshListView) list.pullToRefreshBase;
        waitFor(() -> rows.getAdapter() instanceof MyMessageAdapter);
        assertEquals("人事来信", text(list, R.id.textView_title));
        int letters = server.store.where("deliveries", "uId", "1").size();
        // The first page holds at most ten letters; pulling up loads the rest.
        assertEquals(Math.min(10, letters), rows.getAdapter().getCount());
        pullUp(rows);
        waitFor(() -> rows.getAdapter().getCount() == letters);
        ListView lv = rows.getRefreshableView();
        // Letter 10 is an unread interview invitation, so its red dot shows.
        View interview = lv.getAdapter().getView(row(list, "10"), null, lv);
        assertEquals("邀请面试", text(interview, R.id.tv_state));
        assertEquals(View.VISIBLE, interview.findViewById(R.id.red_point).getVisibility());

        // the interview (status 2): the appointment time in the reply, and the letter now read
        CompanyDetailActivity2 detail = open(list, "10", "3");
        Map<String, Object> stored = server.store.find("deliveries", "rdId", "10");
        assertEquals("1", Store.str(stored.get("read")));
        assertEquals("预约面试", text(detail, R.id.tv_wait_2));
        String reply = text(detail, R.id.tv_detail);
        assertTrue(reply, reply.contains("请您于" + stored.get("rdAppointTime") + "来我司面试"));
        detail.finish();
        // Finishing the detail screen returns to the list, which must redraw letter 10 without its
        // dot.
        waitFor(() -> lv.getAdapter().getView(row(list, "10"), null, lv).findViewById(R.id.red_point).getVisibility() == View.GONE);
        list.finish();
        // The badge drops by one or, when this was the only unread letter, is hidden.
        waitFor(() -> point.getText().toString().equals(String.valueOf(before - 1)) || before == 1 && point.getVisibility() == View.GONE);
        // Puts the read flag back so other tests see the seeded unread count.
        stored.put("read", 0);
    }

    @Test
    public void eachStatusOpensItsView() {
        login("13800138000");
        // The list is started directly, without going through the tab.
        MsgListActivity list = start(MsgListActivity.class, null);
        waitFor(() -> ((PullToRefreshListView) list.pullToRefreshBase).getAdapter() instanceof MyMessageAdapter);
        // sent (0): only the first step
        CompanyDetailActivity2 sent = open(list, "4", "1");
        assertEquals(View.GONE, sent.findViewById(R.id.tv_state_2).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.rb_3).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.tv_detail).getVisibility());
        // screened (1): the second step checked
        CompanyDetailActivity2 seen = open(list, "6", "2");
        assertTrue(((RadioButton) seen.findViewById(R.id.rb_2)).isChecked());
        assertEquals(View.GONE, seen.findViewById(R.id.tv_wait_1).getVisibility());
        // accepted (4)
        CompanyDetailActivity2 hired = open(list, "9", "3");
        assertEquals("面试通过，欢迎您的加入！", text(hired, R.id.tv_wait_2));
        assertTrue(((RadioButton) hired.findViewById(R.id.rb_3)).isChecked());
        // Puts letter 9's read flag back, as the interview test does for letter 10.
        server.store.find("deliveries", "rdId", "9").put("read", 0);
    }
}
