/*
 * Shows a news list one page at a time, ten items per page, requested from GET_NEWS_LIST without a
 * token. getSuccess creates the adapter for page one and appends later pages to the same list.
 * Tapping an item opens NewsDetailActivity with that item's csId in the "id" extra.
 */
package com.briralin.onesevenjob.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.briralin.onesevenjob.BaseListActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.home.NewsDetailActivity;
import com.briralin.onesevenjob.adapter.NewsListAdapter;
import com.briralin.onesevenjob.bean.NewsList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import com.briralin.onesevenjob.http.UrlUtils;

/**
 * 最新资讯(17资讯)
 */
@ContentView(R.layout.activity_new_list)
public class NewListActivity extends BaseListActivity<NewsList> {
    private NewsListAdapter newsAdapter;
    private List<NewsList.DataBean.RecordListBean> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("17资讯");
        ((PullToRefreshListView) pullToRefreshBase).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewListActivity.this, NewsDetailActivity.class);
                // Positions are offset by one, so position 1 opens newsList index 0.
                intent.putExtra("id", newsList.get(position - 1).getCsId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getSuccess(String result, NewsList response) {
        if ("1".equals(response.getCode())) {
            // Page one sets the list only when the response includes records. Otherwise any
            // earlier list stays in place.
            if (currentPager == 1) {
                if (response.getData() != null && response.getData().getRecordList() != null) {
                    newsList = response.getData().getRecordList();
                    newsAdapter = new NewsListAdapter(ctx, newsList, R.layout.item_list_home);
                    ((PullToRefreshListView) pullToRefreshBase).setAdapter(newsAdapter);
                }

            } else if (newsList != null && response.getData() != null && response.getData().getRecordList() != null) {
                newsList.addAll(response.getData().getRecordList());
                newsAdapter.notifyDataSetChanged();
            }
        } else {
            // Any code other than "1" shows a fixed "no data" toast instead of the server message.
            showToast("暂无数据");
        }

    }

    @Override
    public void initRequestParams() {
        RequestParams params = new RequestParams(UrlUtils.GET_NEWS_LIST);
        params.addBodyParameter("currentPage", currentPager + "");
        params.addBodyParameter("pageSize", "10");
        setRequestParams(params, NewsList.class);
    }
}
