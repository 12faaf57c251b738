/*
 * Home screen fragment that loads four server lists into its views: banner images, a random QQ id
 * for customer service, the first five jobs and a paged news list. Views and click handlers are
 * bound by xUtils annotations. Each XCallBack treats a response code of "1" as success. The
 * fragment stays registered on EventBus from onCreate to onDestroy and uses it to turn located or
 * picked cities into the address label. Banner and QQ load once per view creation. Jobs and news
 * load each time the fragment becomes visible, and the pull handlers can reload or page them.
 */
package com.briralin.onesevenjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briralin.location.LocationUtils;
import com.briralin.location.receiver.Receiver;
import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.MyApplication;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.HotJobLIstActivity;
import com.briralin.onesevenjob.activity.ImageLookActivity;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.home.ChoosePostActivity;
import com.briralin.onesevenjob.activity.home.NewsDetailActivity;
import com.briralin.onesevenjob.activity.message.NewListActivity;
import com.briralin.onesevenjob.adapter.NewsListAdapter;
import com.briralin.onesevenjob.adapter.PositionAdapter;
import com.briralin.onesevenjob.bean.Banner;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.ListCompanyPost;
import com.briralin.onesevenjob.bean.NewsList;
import com.briralin.onesevenjob.bean.QQList;
import com.briralin.onesevenjob.event.AddressFinish;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.Util;
import com.briralin.onesevenjob.view.ImagePagerView;
import com.briralin.onesevenjob.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_select)
    TextView tv_select;
    @ViewInject(R.id.scrollview)
    PullToRefreshScrollView scrollerView;
    @ViewInject(R.id.iv_pager)
    ImagePagerView iv_pager;
    @ViewInject(R.id.ll_search)
    LinearLayout ll_search;     //点击搜索

    @ViewInject(R.id.listView)
    private MyListView listView;            //最新资讯的listview

    @ViewInject(R.id.imageView_qq)
    ImageView iv_qq;         //在线客服
    @ViewInject(R.id.mlv_most_new)
    private MyListView mlv_most_new;        //最新工作
    /**
     * Backing list of newsAdapter: page 1 replaces it, later pages append to it, and news item
     * clicks index into it by position.
     */
    private List<NewsList.DataBean.RecordListBean> newsList;
    private NewsListAdapter newsAdapter;
    /**
     * Page number sent with the news request; pull-down resets it to 1 and pull-up adds 1 before
     * fetching.
     */
    private int currentPage = 1;      //当前页面的是第几页

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods receive
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sizes the banner and starts location before the listeners are attached; banner
        // and QQ are fetched here once per view, not on each visibility change.
        initView();
        setListener();
        drowQQ();
        drowBanner();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change. News uses the current value of currentPage, which is 1
        // unless a pull-up advanced it. Jobs always request page 1.
        if (isVisibleToUser) {
            drowNewsList();
            drowMostNew();
        }
    }

    /**
     * 获取banner  的 图片
     */
    private void drowBanner() {
        RequestParams params = new RequestParams(UrlUtils.GET_BANNER_PIC);
        HttpUtil.getInstance().get(getContext(), params, new XCallBack<Banner>(Banner.class) {
            @Override
            public void success(String result, final Banner response) {
                super.success(result, response);
                // Only code "1" with a non-null record list fills the pager; any other code shows
                // the server message as a toast.
                if ("1".equals(response.getCode())) {
                    if (response.getData().getRecordList() != null) {
                        // Paths are copied in server order, so pager position n maps to
                        // data.get(n) in the click handler below.
                        final List<String> data = new ArrayList<>();
                        for (int i = 0; i < response.getData().getRecordList().size(); i++) {
                            data.add(response.getData().getRecordList().get(i).getSbPicturePath());
                        }
                        iv_pager.setData(data);
                        //点击viewPager图片的监听
                        iv_pager.setOnImageClickListener(new ImagePagerView.OnImageClickListener() {
                            @Override
                            public void onImageClick(int pos) {
                                // Passes the tapped image's path to ImageLookActivity as the
                                // imgUrl extra.
                                Intent intent = new Intent(ctx, ImageLookActivity.class);
                                intent.putExtra("imgUrl", data.get(pos));
                                ctx.startActivity(intent);
                            }
                        });
                    }
                } else {
                    fShowToast(response.getMessage());
                }
            }
        });
    }

    /**
     * 获取qq
     */
    private void drowQQ() {
        RequestParams params = new RequestParams(UrlUtils.GET_QQ);
        HttpUtil.getInstance().get(getContext(), params, new XCallBack<QQList>(QQList.class) {
            @Override
            public void success(String result, QQList response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    int num = response.getData().size();
                    Random rand = new Random();
                    // nextInt needs a positive bound, so an empty list leaves MyApplication.QQ
                    // unchanged. With three entries, nextInt(3) picks index 0, 1 or 2 with equal
                    // chance.
                    if (num > 0) {
                        int n = rand.nextInt(num);
                        // Stored in a static so the linear_qq click can open it; while it stays
                        // empty, that click shows a toast instead.
                        MyApplication.QQ = response.getData().get(n).getBdName();
                    }
                } else {
                    fShowToast(response.getMessage());
                }
            }
        });
    }

    private List<CompanyPost> recordList;//头部的热门工作列表

    private void drowMostNew() {
        RequestParams params = new RequestParams(UrlUtils.GET_FIRST_POST);
        // Always requests the first page with a size of five; no paging applies to this list.
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize", "5");
        HttpUtil.getInstance().get(getContext(), params, new XCallBack<ListCompanyPost>(ListCompanyPost.class) {
            @Override
            public void success(String result, ListCompanyPost response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    if (response.getData().getRecordList() != null) {
                        // Kept in a field because the item click reads
                        // recordList.get(position).getRec().getCrId(); each success replaces both
                        // the list and the adapter.
                        recordList = response.getData().getRecordList();
                        PositionAdapter positionAdapter = new PositionAdapter(ctx, recordList);
                        mlv_most_new.setAdapter(positionAdapter);
                    }
                } else {
                    fShowToast(response.getMessage());
                }
            }
        });
    }

    /**
     * 新闻资讯的list
     */
    private void drowNewsList() {
        RequestParams params = new RequestParams(UrlUtils.GET_NEWS_LIST);
        params.addBodyParameter("currentPage", currentPage + "");
        params.addBodyParameter("pageSize", "5");
        HttpUtil.getInstance().post(getContext(), params, new XCallBack<NewsList>(NewsList.class) {
            @Override
            public void success(String result, NewsList response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    // Page 1 replaces the list and adapter. Later pages append to the existing
                    // list and only notify the adapter. A later page is dropped if newsList is
                    // still null because no page 1 has loaded.
                    if (currentPage == 1) {
                        if (response.getData().getRecordList() != null) {
                            newsList = response.getData().getRecordList();
                            newsAdapter = new NewsListAdapter(ctx, newsList, R.layout.item_list_home);
                            listView.setAdapter(newsAdapter);
                        }
                    } else if (newsList != null && response.getData().getRecordList() != null) {
                        newsList.addAll(response.getData().getRecordList());
                        newsAdapter.notifyDataSetChanged();
                    }
                } else {
                    ((BaseActivity) getContext()).showToast("暂无数据");
                }
            }
        });
    }

    private void initView() {
        ((BaseActivity) getContext()).initPullTo(scrollerView);
        // DISABLED turns off both pull gestures, so the listener in setListener fires only once
        // the mode is changed to allow pulls.
        scrollerView.setMode(PullToRefreshBase.Mode.DISABLED);
        //banner 宽为屏幕宽度，高为屏幕宽度的三分之一
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_pager.getLayoutParams();
        linearParams.width = screenWidth;
        // The banner keeps a 3:1 ratio from the inherited screenWidth: a 1080 px screen gives 1080
        // x 360.
        linearParams.height = screenWidth / 3;
        iv_pager.setLayoutParams(linearParams);
        // Starts a location lookup tagged HomeFragment; locationAddress below handles the Receiver
        // events posted on EventBus.
        LocationUtils.getLocation(getActivity(), "HomeFragment");
    }


    private void setListener() {
        //下拉刷新和滑动到底部刷新监听
        scrollerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes drowNewsList rebuild the list instead of appending, and all
                // three sections reload.
                currentPage = 1;
                drowNewsList();
                drowMostNew();
                drowBanner();
            }

            //上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request, so the first pull-up asks for page 2; a failed
                // request still leaves the counter advanced.
                currentPage++;
                drowNewsList();
            }
        });
        //最新资讯点击资讯详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                // position indexes newsList directly, which matches the rows because newsAdapter
                // is built from that same list.
                intent.putExtra("id", newsList.get(position).getCsId());
                startActivity(intent);
            }
        });
        //最新工作点击跳转到工作详情
        mlv_most_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), JobDetailActivity.class);
                intent.putExtra("crId", recordList.get(position).getRec().getCrId());
                startActivity(intent);
            }
        });
    }

    /**
     * 点击
     *
     * @param view 索搜、定位，在线客服
     */
    @Event({R.id.ll_search, R.id.tv_select, R.id.tv_address, R.id.linear_qq, R.id.textView_more, R.id.textView_job_more})
    private void onXClick(View view) {
        // Cases that open a screen set cls, and the single startActivity after the switch launches
        // it; the other cases act inline and leave cls null.
        Class cls = null;
        switch (view.getId()) {
            case R.id.textView_job_more:
                cls = HotJobLIstActivity.class;
                break;
            case R.id.textView_more:
                cls = NewListActivity.class;
                break;
            case R.id.ll_search:
                cls = ChoosePostActivity.class;
                break;
            // Switches MainActivity's pager to index 1 instead of starting an activity, so the
            // host must be MainActivity.
            case R.id.tv_select:
                ((MainActivity) getContext()).setPager(1);

                break;
            // An address tap does nothing here and leaves cls null.
            case R.id.tv_address:

                break;
            case R.id.linear_qq:
                // Empty until drowQQ succeeds with at least one entry; the early return skips the
                // launch step because there is nothing to start.
                if (TextUtils.isEmpty(MyApplication.QQ)) {
                    fShowToast("暂时无空闲客服");
                    return;
                }
                Util.openQQ(getContext(), MyApplication.QQ);
                break;
        }
        if (cls != null) {
            startActivity(new Intent(ctx, cls));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAddress(AddressFinish addressFinish) {
        // The label updates only once MainActivity.isMain is true, and locationAddress sets it
        // before posting.
        if (MainActivity.isMain) {
            // Removes every 市 character from the city before display.
            tv_address.setText(addressFinish.getCity().replace("市", ""));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationAddress(Receiver receiver) {
        // Returns early on a missing receiver, map or city key; the + "" concatenation turns the
        // map value into a String for the emptiness test.
        if (receiver == null || receiver.getMap() == null || receiver.getMap().get("city") == null || TextUtils.isEmpty(receiver.getMap().get("city") + ""))
            return;
        AddressFinish addressFinish = new AddressFinish();
        addressFinish.setCity(receiver.getMap().get("city") + "");
        // isMain is set before posting so that receiveAddress, subscribed in this same fragment,
        // accepts the event.
        MainActivity.isMain = true;
        EventBus.getDefault().post(addressFinish);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7888 paired with result code 656 is handled, and data must then be
        // non-null. The result extra is posted without setting isMain, so it shows only if isMain
        // is already true.
        if (requestCode == 7888 && resultCode == 656) {
            String result = data.getStringExtra("result");
            AddressFinish addressFinish = new AddressFinish();
            addressFinish.setCity(result);
            EventBus.getDefault().post(addressFinish);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the banner pager's timer as the fragment is destroyed.
        iv_pager.setTimerStop();
    }

}
