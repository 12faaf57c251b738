/*
 * An abstract list fragment that loads pages of data into a pull-to-refresh view and hands each
 * parsed response to its subclass. Once the view exists, it listens for pulls in both directions,
 * sets the header and footer labels, and installs a placeholder adapter if the list is empty.
 * setRequestParams stores the request and the class to parse it into, then fires the first post. A
 * pull down resets currentPager to 1 and a pull up increments it. Both re-post the stored request,
 * and each post ends by closing the refresh animation.
 */
package com.briralin.onesevenjob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.briralin.onesevenjob.adapter.NoDataAdapter;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.XCallBack;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public abstract class BaseListFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Public page number. Pull down resets it to 1 and pull up adds one, so code building the
     * request can read the current page.
     */
    public int currentPager = 1;
    /**
     * The response class handed to XCallBack so each result is parsed into a T.
     */
    private Class c;
    private RequestParams requestParams;
    @ViewInject(R.id.listview)
    public PullToRefreshBase listView_base;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering this fragment routes both pull gestures to onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView_base.setOnRefreshListener(this);
        initListView(listView_base);
    }

    public void setRequestParams(RequestParams requestParams, Class c) {
        this.requestParams = requestParams;
        this.c = c;
        // Stores the request, then posts it at once, so a subclass gets its first getSuccess
        // without waiting for a pull.
        postParams();
    }

    public void postParams() {


        // Each call reuses whatever params and class setRequestParams last stored.
        HttpUtil.getInstance().setIsShow(false).post(getContext(), requestParams, new XCallBack<T>(c) {
            @Override
            public void success(String result, T response) {
                super.success(result, response);
                getSuccess(result, response);
            }

            @Override
            public void finished() {
                // Ending the refresh here hides the header or footer spinner once the request is
                // over. The isRefreshing check skips this for the first post, which no pull
                // started.
                super.finished();
                if (listView_base.isRefreshing())
                    listView_base.onRefreshComplete();
            }
        });

    }

    /**
     * 具体实现类去完成的方法
     */
    public abstract void getSuccess(String result, T t);


    public void initListView(PullToRefreshBase pullToRefreshListView) {
        // BOTH enables pull down at the top and pull up at the bottom.
        pullToRefreshListView.setMode(PullToRefreshListView.Mode.BOTH);
        // The (true, false) proxy targets only the top header; the (false, true) proxy below
        // targets only the bottom footer.
        ILoadingLayout startLabelse = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabelse.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("正在加载");// 刷新时
        startLabelse.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
        startLabelse.setLoadingDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_restar));

        ILoadingLayout endLabelse = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabelse.setPullLabel("上拉刷新...");
        endLabelse.setRefreshingLabel("正在加载");
        endLabelse.setReleaseLabel("放开刷新");
        endLabelse.setLoadingDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_restar));

        // Only a real PullToRefreshListView gets the placeholder: when it has no adapter or zero
        // rows, a NoDataAdapter is set with a one-item list.
        if (pullToRefreshListView instanceof PullToRefreshListView) {
            if (((PullToRefreshListView) pullToRefreshListView).getAdapter() == null || ((PullToRefreshListView) pullToRefreshListView).getAdapter().getCount() <= 0) {
                List<String> l = new ArrayList<>();
                l.add("1");
                ((PullToRefreshListView) pullToRefreshListView).setAdapter(new NoDataAdapter(getContext(), l));
            }

        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPager = 1;

        postParams();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        currentPager++;
        postParams();
    }


}
