/*
 * Loads a paged list into a pull-to-refresh view. onCreate registers the view, calls
 * initRequestParams for the first page, then listens for pulls. Pull down resets currentPager to
 * 1, and pull up advances it unless the last response marked the final page. setRequestParams
 * stores the params and response class and posts at once. postParams passes each response to
 * getSuccess, then reads data.pageCount to update isEndIndex. When the request finishes, the
 * refresh indicator stops.
 */
package com.briralin.onesevenjob;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.briralin.onesevenjob.adapter.NoDataAdapter;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.XCallBack;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public abstract class BaseListActivity<T> extends BaseActivity{
    /**
     * Bound during super.onCreate, so it is available for the code below.
     */
    @ViewInject(R.id.listview)
    public PullToRefreshBase pullToRefreshBase;
    public int currentPager = 1;
    private RequestParams requestParams;
    /**
     * Set from the last successful response; pull up reads it to stop paging.
     */
    private boolean isEndIndex = false;//是否到头了
    /**
     * Passed to XCallBack so the response can be turned into T.
     */
    private Class clazz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //下拉刷新
        initPullTo(pullToRefreshBase);
        // First load runs with currentPager at 1, before the refresh listener is attached.
        initRequestParams();
        pullToRefreshBase.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPager = 1;
                BaseListActivity.this.initRequestParams();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //判断是否最后一页
                if (isEndIndex){
                    showToast("没有更多内容");
                    refreshView.onRefreshComplete();
                    return;
                }
                // Advanced before loading, so initRequestParams sees the new page number.
                currentPager++;
                BaseListActivity.this.initRequestParams();
            }
        });
    }
    //子类请求的参数
    public abstract void initRequestParams();

    public void setRequestParams(RequestParams requestParams,Class clazz) {
        this.requestParams = requestParams;
        this.clazz = clazz;
       postParams();
    }

    //请求
    public void postParams() {
        HttpUtil.getInstance().setIsShow(false).post(this, requestParams, new XCallBack<T>(clazz) {
            @Override
            public void success(String result, T response) {
                super.success(result, response);
                // getSuccess runs before isEndIndex is updated, so during it the flag still
                // reflects the previous response.
                getSuccess(result,response);//成功的处理
                try {
                    //判断是否到头了
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int endPageIndex = data.getInt("pageCount");
                    // With pageCount 5, page 5 sets the flag and page 2 clears it. If data or
                    // pageCount is missing, a JSONException is printed and the flag keeps its old
                    // value.
                    if (endPageIndex <= currentPager) {
                        isEndIndex = true;
                    } else {
                        isEndIndex = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                // Ends the pull animation started by either pull direction.
                pullToRefreshBase.onRefreshComplete();
            }
        });

    }
    //请求成功后的处理
    public abstract void getSuccess(String result,T response);

    @Override
    public void initPullTo(PullToRefreshBase pullToRefreshListView) {
        // Registers and configures the view as BaseActivity.initPullTo does, including the one-row
        // placeholder adapter when the list is empty.
        ptfr_listViews.add(pullToRefreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //自定义view
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在加载");
        startLabels.setReleaseLabel("放开刷新");
        startLabels.setLoadingDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_restar));
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在加载");
        endLabels.setReleaseLabel("放开刷新");
        endLabels.setLoadingDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_restar));
        if (pullToRefreshListView instanceof PullToRefreshListView) {
            if (((PullToRefreshListView) pullToRefreshListView).getAdapter() == null || ((PullToRefreshListView) pullToRefreshListView).getAdapter().getCount() <= 0) {
                List<String> dat = new ArrayList<>();
                dat.add("1");
                ((PullToRefreshListView) pullToRefreshListView).setAdapter(new NoDataAdapter(this, dat));
            }
        }
    }
}
