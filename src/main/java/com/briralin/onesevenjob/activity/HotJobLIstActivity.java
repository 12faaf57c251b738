/*
 * Lists the latest job posts in a pull-to-refresh list, fetched ten per page from GET_FIRST_POST.
 * currentPage is shared by the refresh handlers and drowData: pull-down resets it to 1 and
 * reloads, while pull-up increments it and loads the next page. initData replaces positionList and
 * the adapter for page 1 and appends later pages to the same list. Tapping a row opens
 * JobDetailActivity with that post's crId.
 */
package com.briralin.onesevenjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.PositionAdapter;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.ListCompanyPost;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hot_job_list)
public class HotJobLIstActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Backs the adapter and grows with each later page; row positions index into it after the
     * header offset.
     */
    List<CompanyPost> positionList;
    private PositionAdapter positionAdapter;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intitView();
        drowData();
        setListener();
    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx,
                        JobDetailActivity.class);
                // The pull-to-refresh list puts its loading header at position 0, so row positions
                // are one ahead of indices in positionList.
                intent.putExtra("crId", positionList.get(position - 1).getRec().getCrId());
                startActivity(intent);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                drowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments even when no first page exists; initData then skips the append while
                // positionList is null.
                currentPage++;
                drowData();
            }
        });
    }

    private void drowData() {
        RequestParams params = new RequestParams(UrlUtils.GET_FIRST_POST);
        params.addBodyParameter("currentPage", currentPage + "");
        params.addBodyParameter("pageSize", "10");
        HttpUtil.getInstance().post(this, params, new XCallBack<ListCompanyPost>(ListCompanyPost.class) {
            @Override
            public void success(String result, ListCompanyPost response) {
                super.success(result, response);
                // Only code "1" counts as success; any other reply has its server message toasted.
                if ("1".equals(response.getCode())) {
                    initData(response);
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    private void initData(ListCompanyPost response) {
        // Example: pull-down sets page 1, so a fresh adapter replaces the old rows, while a
        // pull-up to page 3 appends that page's rows below pages 1 and 2.
        if (currentPage == 1) {
            if (response.getData() != null && response.getData().getRecordList() != null) {
                positionList = response.getData().getRecordList();
                positionAdapter = new PositionAdapter(this, positionList);
                listview.setAdapter(positionAdapter);
            }
        } else if (positionList != null && response.getData() != null && response.getData().getRecordList() != null) {
            positionList.addAll(response.getData().getRecordList());
            positionAdapter.notifyDataSetChanged();
        }
    }

    private void intitView() {
        tvTitle.setText("最新招聘");
        initPullTo(listview);
    }
}
