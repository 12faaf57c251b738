/*
 * Shows the logged-in user's saved job posts in a pull-to-refresh list, ten per page. Pulling down
 * resets currentPage to 1 and pulling up advances it. In both cases drowData posts tokenContent
 * and the page number to MY_COLLECT. initData then either replaces the list and adapter for page 1
 * or appends to the shared collect_data list and notifies the existing adapter. A response code
 * other than "1" shows the server message as a toast.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.widget.ListView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.ItemWorkAdapter;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.MyCollect;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_collect)
public class MyCollectActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    PullToRefreshListView listview;
    /**
     * A 1-based page number sent with every request. drowData reads it when the request is built,
     * so the refresh handlers set it before calling drowData.
     */
    private int currentPage = 1;

    /**
     * The list the adapter displays. Later pages are appended to this same object, so it must stay
     * the instance the adapter was built with.
     */
    List<CompanyPost> collect_data;
    private ItemWorkAdapter itemWorkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intitView();
        drowData();
        setListener();
    }

    private void setListener() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                currentPage = 1;
                drowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The page only advances after a first page has loaded; before that, pulling up
                // requests page 1 again. For example, after pages 1 and 2 have loaded, the next
                // pull-up asks for page 3.
                if (collect_data != null) currentPage++;
                drowData();
            }
        });
    }

    private void drowData() {
        RequestParams params = new RequestParams(UrlUtils.MY_COLLECT);
        params.addBodyParameter("tokenContent", tokenContent);
        params.addBodyParameter("currentPage", currentPage + "");
        params.addBodyParameter("pageSize", "10");
        HttpUtil.getInstance().post(this, params, new XCallBack<MyCollect>(MyCollect.class) {
            @Override
            public void success(String result, MyCollect response) {
                super.success(result, response);

                if ("1".equals(response.getCode())) {
                    initData(response);
                } else {
                    showToast(response.getMessage());
                }
            }
        });

    }

    private void initData(MyCollect response) {

        // Page 1 builds a new list and a new adapter. This also drops rows from earlier pages
        // after a pull-down.
        if (currentPage == 1) {
            if (response.getData() != null) {
                if (response.getData().getCollections().getRecordList() != null) {
                    collect_data = response.getData().getCollections().getRecordList();
                    itemWorkAdapter = new ItemWorkAdapter(this, collect_data);
                    listview.setAdapter(itemWorkAdapter);
                }
            }
        } else if (response.getData() != null && response.getData().getCollections().getRecordList() != null) {
            collect_data.addAll(response.getData().getCollections().getRecordList());
            itemWorkAdapter.notifyDataSetChanged();
        }
    }

    private void intitView() {
        tvTitle.setText("我的收藏");

        // Prepares the pull-to-refresh list through the base class before setListener attaches the
        // refresh listener.
        initPullTo(listview);
    }
}
