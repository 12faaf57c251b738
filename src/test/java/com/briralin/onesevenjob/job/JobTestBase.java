package com.briralin.onesevenjob.job;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.fragment.JobFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the job tests share: popups, pulls, list rows and accounts of their own. */
abstract class JobTestBase extends AppTestBase {

    /** The job tab of the main screen. */
    static JobFragment jobTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JobFragment) {
                return (JobFragment) f;
            }
        }
        throw new AssertionError("no job tab");
    }


    /** The content of the popup window shown last, or null when none is up. */
    static View popup() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getClass().getName().contains("PopupDecorView")) {
                return views.get(i);
            }
        }
        return null;
    }

    /** Waits for the popup whose list of the id has an adapter, and returns that list. */
    static ListView popupList(int id) {
        waitFor(() -> popup() != null && popup().findViewById(id) != null
                && ((ListView) popup().findViewById(id)).getAdapter() != null
                && popup().findViewById(id).getVisibility() == View.VISIBLE);
        return popup().findViewById(id);
    }

    /** Taps the row of a list whose text is the given one. */
    static void tapRow(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView tv = row.findViewById(R.id.tv_content);
            if (tv != null && text.equals(tv.getText().toString())) {
                list.performItemClick(row, i, adapter.getItemId(i));
                idle(10);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The number of rows a list holds now. */
    static int count(PullToRefreshListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts of one view id over every data row of a list (as its rows show them). */
    static List<String> rows(PullToRefreshListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list.getRefreshableView()).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A new account of this test class's own, with or without a default resume, logged in. */
    static Map<String, Object> account(String phone, boolean withResume) {
        Map<String, Object> user = newAccount(phone, "123456");
        if (withResume) {
            Map<String, Object> resume = new LinkedHashMap<>();
            resume.put("reId", "c" + phone);
            resume.put("uId", user.get("uId"));
            resume.put("isDefault", 1);
            resume.put("resumeName", user.get("uName") + "的简历");
            synchronized (server.store) {
                server.store.table("resumes").add(resume);
            }
        }
        login(phone);
        return user;
    }
}
