package com.briralin.onesevenjob.job;

import android.view.View;

import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.fragment.JobFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

import static java.util.Collections.nCopies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** C2: the six filters of the job tab, each narrowing rec/u/find; "不限" clears each again. */
public class JobFilterTest extends JobTestBase {
    private View tab;
    private PullToRefreshListView list;

    @Test
    public void eachFilterNarrowsTheListAndUnrestrictedRestoresIt() {
        MainActivity main = start(MainActivity.class, null);
        JobFragment fragment = jobTab(main);
        tab = fragment.getView();
        list = tab.findViewById(R.id.listView);
        waitFor(() -> count(list) == 10);

        // 学历: a common popup over baseDataDetail/f/de
        pick(R.id.ll_tag1, R.id.listView, "本科");
        assertEquals(nCopies(6, "本科"), rows(list, R.id.tv_education));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.point3).getVisibility());
        restore(R.id.ll_tag1, R.id.listView, R.id.point3);

        // 经验 (f/wk) and 薪资 (f/sal)
        pick(R.id.ll_tag2, R.id.listView, "无经验");
        assertEquals(nCopies(6, "无经验"), rows(list, R.id.tv_experience));
        restore(R.id.ll_tag2, R.id.listView, R.id.point4);
        pick(R.id.ll_tag3, R.id.listView, "3000-5000");
        assertEquals(nCopies(7, "￥3000-5000"), rows(list, R.id.tv_money));
        restore(R.id.ll_tag3, R.id.listView, R.id.point5);

        // 时间 (R.array.array_time): 一天内 keeps the jobs posted in the last day
        pick(R.id.ll_tag4, R.id.listView, "一天内");
        assertEquals(Arrays.asList("Java开发工程师", "销售代表", "服务员"), rows(list, R.id.tv_post));
        restore(R.id.ll_tag4, R.id.listView, R.id.point6);

        // 职位: category, then a job name (job/find)
        tap(tab.findViewById(R.id.ll_tag0));
        tapRow(popupList(R.id.listView1), "计算机/互联网");
        pickIn(R.id.listView2, "Java开发工程师");
        assertEquals(Arrays.asList("Java开发工程师", "Java开发工程师"), rows(list, R.id.tv_post));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.point2).getVisibility());
        restore(R.id.ll_tag0, R.id.listView1, R.id.point2);

        // 工作地点: province, city, county (p/find, c/find, county/find), sent as place
        tap(tab.findViewById(R.id.ll_tag5));
        tapRow(popupList(R.id.listView1), "广东省");
        tapRow(popupList(R.id.listView2), "深圳市");
        pickIn(R.id.listView3, "福田区");
        assertEquals(nCopies(4, "广东省-深圳市-福田区"), rows(list, R.id.tv_address));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.point1).getVisibility());
        restore(R.id.ll_tag5, R.id.listView1, R.id.point1);
    }

    /** Opens a filter tab and picks an entry of its popup list; the list reloads. */
    private void pick(int tag, int listId, String text) {
        tap(tab.findViewById(tag));
        pickIn(listId, text);
    }

    private void pickIn(int listId, String text) {
        Object before = list.getAdapter();
        tapRow(popupList(listId), text);
        waitFor(() -> list.getAdapter() != before);
        assertNull(popup());
        if (!"不限".equals(text)) {
            assertEquals(text, lastToast());
        }
    }

    /** "不限" clears the filter: its mark goes and the first page of all 25 jobs is back. */
    private void restore(int tag, int listId, int point) {
        pick(tag, listId, "不限");
        assertEquals(View.GONE, tab.findViewById(point).getVisibility());
        assertEquals(10, count(list));
        assertEquals("Java开发工程师", rows(list, R.id.tv_post).get(0));
    }
}
