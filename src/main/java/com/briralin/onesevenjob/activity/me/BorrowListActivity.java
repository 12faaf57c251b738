/*
 * Shows the user's loan records page by page. initRequestParams builds the request for
 * currentPager with a page size of 10, and the base list class hands each parsed reply to
 * getSuccess. Page 1 creates a fresh adapter; later pages append to the same list. Finishing posts
 * a BorrowCount event on EventBus.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;

import com.briralin.onesevenjob.BaseListActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.BorrowAdapter;
import com.briralin.onesevenjob.bean.UserBorrow;
import com.briralin.onesevenjob.event.BorrowCount;
import com.briralin.onesevenjob.http.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_borrow_list)
public class BorrowListActivity extends BaseListActivity<UserBorrow> {
    private BorrowAdapter borrowAdapter;
    private List<UserBorrow.DataBean.RecordListBean> recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("借钱记录");

    }

    @Override
    public void getSuccess(String result, UserBorrow response) {
        if ("1".equals(response.getCode())) {
                // A null or empty page leaves the rows already shown untouched, so reaching the
                // last page is silent.
                if (response.getData().getRecordList() != null && response.getData().getRecordList().size() > 0) {
                    // Page 1 replaces both list and adapter so a refresh drops old rows. Later
                    // pages add to the list the adapter already holds, which is why
                    // notifyDataSetChanged is enough. A later page arriving before any first page
                    // is ignored.
                    if (currentPager == 1) {
                        recordList = response.getData().getRecordList();
                        borrowAdapter = new BorrowAdapter(this, recordList);
                        ((PullToRefreshListView) pullToRefreshBase).setAdapter(borrowAdapter);
                    } else if (recordList != null) {
                        recordList.addAll(response.getData().getRecordList());
                        borrowAdapter.notifyDataSetChanged();
                    }
                }
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void initRequestParams() {
        RequestParams params =new RequestParams(UrlUtils.GET_BORROW_LIST);
        params.addBodyParameter("currentPage",currentPager+"");
        params.addBodyParameter("tokenContent",tokenContent);
        params.addBodyParameter("pageSize", "10");
        setRequestParams(params, UserBorrow.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after finishing so subscribers receive a BorrowCount event each time this screen
        // closes.
        EventBus.getDefault().post(new BorrowCount());
    }
}
