/*
 * Shows a paged, filterable list of job postings and opens a posting's detail screen when a row is
 * tapped. Six filter tabs (position, education, experience, salary, start time, workplace) each
 * open a popup, and choosing an option stores one filter string, shows that tab's dot, resets
 * currentPage to 1 and calls drowData again. drowData sends the current page and the non-empty
 * filters, then either replaces the list (page 1) or appends to it (later pages). Pull down
 * reloads page 1 and pull up asks for the next page. While the view exists, an EventBus
 * subscription writes the located city into the address label.
 */
package com.briralin.onesevenjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.MyApplication;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.home.ChoosePostActivity;
import com.briralin.onesevenjob.adapter.PositionAdapter;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.ListCompanyPost;
import com.briralin.onesevenjob.bean.ListData;
import com.briralin.onesevenjob.event.AddressFinish;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.Interface;
import com.briralin.onesevenjob.util.Util;
import com.briralin.onesevenjob.view.popwindows.FilterAddressPopWin;
import com.briralin.onesevenjob.view.popwindows.FilterCommonPopWin;
import com.briralin.onesevenjob.view.popwindows.FilterJobPopWin;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The fragment is also the dismiss listener for every filter popup, so closing any popup resets
 * all six tab headers.
 */
@ContentView(R.layout.fragment_job)
public class JobFragment extends BaseFragment implements Interface.OnPopWinDismissListener {

    /**
     * Every filter popup is created with this tag bar and shown against it.
     */
    @ViewInject(R.id.linearLayout_tag)
    private LinearLayout linearLayout_tag;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    /**
     * Each dot marks one active filter: point1 workplace, point2 position, point3 education,
     * point4 experience, point5 salary, point6 time. A dot is shown when its filter has a value
     * and hidden when it is cleared.
     */
    @ViewInject(R.id.point1)
    View point1;
    @ViewInject((R.id.point2))
    View point2;
    @ViewInject(R.id.point3)
    View point3;
    @ViewInject(R.id.point4)
    View point4;
    @ViewInject(R.id.point5)
    View point5;
    @ViewInject(R.id.point6)
    View point6;
    @ViewInject(R.id.ll_search)
    LinearLayout ll_search;
    @ViewInject(R.id.linear_qq)
    LinearLayout linear_qq;

    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    /**
     * Holds the rows the adapter displays. It stays null until the first page arrives. A page-1
     * reply replaces it, and later pages are added to the same list so the adapter sees them.
     */
    private List<CompanyPost> positionList;

    /**
     * The three id arrays are parallel and indexed 0 to 5 by tab position, so index i in each
     * refers to the same tab that setTab(i) highlights.
     */
    private int[] tvIds = new int[]{R.id.textView0, R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5};
    private int[] ivIds = new int[]{R.id.imageView0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
    private int[] linear_tab = new int[]{R.id.ll_tag0, R.id.ll_tag1, R.id.ll_tag2, R.id.ll_tag3, R.id.ll_tag4, R.id.ll_tag5};
    private List<TextView> textViewList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private FilterAddressPopWin address_FilterAddressPopWin;

    /**
     * Holds the start-time option index plus one as text, or an empty string for the first option.
     * Null and empty both mean no filter is sent.
     */
    private String time;//入职时间
    private FilterCommonPopWin time_filterCommonPopWin;
    private String degreeRequired;
    private FilterCommonPopWin ed_filterCommonPopWin;
    private String experience;
    private FilterCommonPopWin ex_filterCommonPopWin;
    private String money;
    private FilterCommonPopWin pay_filterCommonPopWin;
    private String positionName;//职位
    private FilterJobPopWin post_FilterJobPopWin;
    private String workplace;

    /**
     * The page number is 1-based. Every filter change and every pull down sets it back to 1, which
     * drowData reads as replace the list instead of append.
     */
    private int currentPage = 1;
    private PositionAdapter positionAdapter;

    /**
     * Registration comes first so address events can arrive. setState and initView run before
     * setListener and drowData because the list and tab views must be looked up before listeners
     * and data are attached to them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here lets receiveAddress get AddressFinish events. The matching unregister
        // is in onDestroyView.
        EventBus.getDefault().register(this);
        setState();
        initView();
        setListener();
        drowData();
    }

    /**
     * Builds one request for the page in currentPage with a page size of 10 and adds only the
     * filters that hold text. For example, with only money set, the body is currentPage, pageSize
     * and salaryRange.
     */
    private void drowData() {
        RequestParams params = new RequestParams(UrlUtils.GET_POSITION_LIST);
        params.addBodyParameter("currentPage", currentPage + "");
        params.addBodyParameter("pageSize", "10");
        // The start-time filter is sent under the key home and the workplace filter under place.
        // The server names differ from the field names.
        if (!TextUtils.isEmpty(time)) {
            params.addBodyParameter("home", time);
        }
        if (!TextUtils.isEmpty(money)) {
            params.addBodyParameter("salaryRange", money);
        }
        if (!TextUtils.isEmpty(degreeRequired)) {
            params.addBodyParameter("degreeRequired", degreeRequired);
        }
        if (!TextUtils.isEmpty(experience)) {
            params.addBodyParameter("seniorityRequired", experience);
        }
        if (!TextUtils.isEmpty(positionName)) {
            params.addBodyParameter("positionName", positionName);
        }
        if (!TextUtils.isEmpty(workplace)) {
            params.addBodyParameter("place", workplace);
        }

        // A reply for a page that is no longer the current one (the filter reset it) is dropped.
        final int page = currentPage;
        HttpUtil.getInstance().setIsShow(false).get(getContext(), params, new XCallBack<ListCompanyPost>(ListCompanyPost.class) {
            @Override
            public void success(String result, ListCompanyPost response) {
                super.success(result, response);
                // A reply counts only when its code is "1". The page guard drops a reply that
                // arrives after a filter change or pull down has moved currentPage.
                if ("1".equals(response.getCode()) && page == currentPage) {
                    if (currentPage == 1) {
                        //第一页
                        listView.setOnItemClickListener(null);
                        if (response != null && response.getData() != null && response.getData().getRecordList() != null) {
                            positionList = response.getData().getRecordList();
                            // A new adapter is built for each first page, so a filter change fully
                            // replaces what is shown.
                            positionAdapter = new PositionAdapter(ctx, positionList);
                            listView.setAdapter(positionAdapter);
                            if (response.getData().getRecordList().size() > 0) {
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ctx, JobDetailActivity.class);
                                        // The clicked position counts one row before the first
                                        // record, so position 1 maps to positionList index 0. The
                                        // listener reads positionList when it is clicked, so it
                                        // also sees rows appended later.
                                        intent.putExtra("crId", positionList.get(position - 1).getRec().getCrId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        // An empty later page means the list is exhausted. The toast tells the
                        // user, and the addAll below then adds nothing.
                        if (response.getData().getRecordList().size() == 0) {
                            Util.showToast(ctx, "没有更多内容");
                        }
                        positionList.addAll(response.getData().getRecordList());
                        positionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void setListener() {
        // OnRefreshListener2 reports the two pull directions separately: pull down reloads from
        // page 1 and pull up loads further pages.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the success callback rebuild the adapter instead of
                // appending.
                currentPage = 1;
                drowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull up asks for the next page, and the success callback appends it. With no
                // first page loaded yet it asks for page 1 again.
                if (positionList != null) currentPage++;
                drowData();
            }
        });
    }

    /**
     * Caches each tab's text and arrow views in tab order, so setTab and reSetTab can work by
     * index.
     */
    private void initView() {
        ((BaseActivity) getContext()).initPullTo(listView);

        for (int i = 0; i < tvIds.length; i++) {
            TextView tv = (TextView) getView().findViewById(tvIds[i]);
            textViewList.add(tv);
            ImageView iv = (ImageView) getView().findViewById(ivIds[i]);
            imageViewList.add(iv);
            //每个标签的宽度设为屏幕宽度的五分之一
            LinearLayout linearLayout = (LinearLayout) getView().findViewById(linear_tab[i]);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            // Each tab gets a fixed pixel width of one fifth of the screen. For example, a 1080 px
            // screen gives each tab 216 px.
            layoutParams.width = ((BaseActivity) getContext()).screenWidth / 5;
            linearLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * xUtils binds this handler to the listed views. The tab ids map to setTab positions by their
     * number, for example ll_tag3 is salary at index 3.
     */
    @Event({R.id.ll_tag4, R.id.ll_tag3, R.id.ll_tag2, R.id.ll_tag1, R.id.ll_tag0, R.id.ll_tag5, R.id.ll_search, R.id.linear_qq, R.id.ll_tag5})
    private void onXClick(View v) {
        // Only the search entry sets this class. The other cases act directly, and the
        // start-activity step runs after the switch.
        Class<ChoosePostActivity> c = null;
        switch (v.getId()) {
            case R.id.ll_search:
                c = ChoosePostActivity.class;
                break;
            case R.id.linear_qq:
                // With no service number configured, a toast is shown and the method returns
                // before the QQ app is opened.
                if (TextUtils.isEmpty(MyApplication.QQ)) {
                    fShowToast("暂时无空闲客服");
                    return;
                }
                Util.openQQ(getContext(), MyApplication.QQ);
                break;
            case R.id.ll_tag5://工作地点
                setTab(5);
                // The workplace popup is built once on first tap and reused afterwards. Its
                // listener stays registered on the reused instance.
                if (address_FilterAddressPopWin == null) {
                    address_FilterAddressPopWin = new FilterAddressPopWin(getActivity(), linearLayout_tag, new Interface.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(String text, int selectPos) {
                            //点击了哪一个 然后记录什么
                            if (TextUtils.isEmpty(text)) {
                                point1.setVisibility(View.GONE);
                            } else {
                                point1.setVisibility(View.VISIBLE);
                                Util.showToast(ctx, text);
                            }
                            // An empty workplace text clears the filter. The next request then
                            // omits place, because drowData skips empty strings.
                            workplace = text;
                            currentPage = 1;
                            drowData();
                        }
                    });
                    address_FilterAddressPopWin.show(linearLayout_tag).setOnPopWinDismissListener(this);
                } else {
                    address_FilterAddressPopWin.show(linearLayout_tag);
                }
                break;
            case R.id.ll_tag0://职位
                setTab(0);
                // The first tap on the position tab only builds the popup and registers the
                // dismiss listener. Later taps show the existing popup.
                if (post_FilterJobPopWin == null) {
                    post_FilterJobPopWin = new FilterJobPopWin(getActivity(), linearLayout_tag, new Interface.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(String text, int selectPos) {
                            // Choosing the unlimited option stores an empty position name, so the
                            // next request drops that filter.
                            if (text.equals("不限")) {
                                point2.setVisibility(View.GONE);
                                positionName = "";
                            } else {
                                point2.setVisibility(View.VISIBLE);
                                positionName = text;
                            }
                            Util.showToast(ctx, text);
                            currentPage = 1;
                            drowData();
                        }
                    });
                    post_FilterJobPopWin.setOnPopWinDismissListener(this);
                } else {
                    post_FilterJobPopWin.show(linearLayout_tag);
                }
                break;
            case R.id.ll_tag1://学历
                setTab(1);
                // The education options come from the server on first tap. If that request fails,
                // the popup stays null and the next tap asks again.
                if (ed_filterCommonPopWin == null) {
                    drowEducation();
                } else {
                    ed_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(this);
                }
                break;
            case R.id.ll_tag2://经验
                setTab(2);
                if (ex_filterCommonPopWin == null) {
                    drowExperience();

                } else {
                    ex_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(this);
                }
                break;
            case R.id.ll_tag3://薪资
                setTab(3);
                if (pay_filterCommonPopWin == null) {
                    drowMoney();
                } else {
                    pay_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(this);
                }
                break;
            case R.id.ll_tag4://时间
                setTab(4);
                if (time_filterCommonPopWin == null) {
                    // The start-time options come from a local string array, not from the server,
                    // so this popup is built and shown at once.
                    String[] arry = getResources().getStringArray(R.array.array_time);
                    List<String> data = new ArrayList<>();
                    for (int i = 0; i < arry.length; i++) {
                        data.add(arry[i]);
                    }
                    time_filterCommonPopWin = new FilterCommonPopWin(getActivity(), data, new Interface.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(String text, int selectPos) {
                            // Index 0 is the no-filter choice. Any other index i is sent as i plus
                            // one, for example selecting index 2 sends home=3.
                            if (selectPos != 0) {
                                time = "" + (selectPos + 1);
                                point6.setVisibility(View.VISIBLE);
                            } else {
                                time = "";
                                point6.setVisibility(View.GONE);
                            }
                            Util.showToast(ctx, text);
                            currentPage = 1;
                            drowData();
                        }
                    });
                    time_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(JobFragment.this);
                } else {
                    time_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(JobFragment.this);
                }
                break;
        }
        // Only the search case reaches this with a class set. The QQ case has already opened its
        // app and the filter cases opened their popups.
        if (c != null) {
            startActivity(new Intent(ctx, c));
        }
    }

    /**
     * Marks one tab as active with blue text and an up arrow. It does not clear other tabs,
     * because onPopWinDismiss resets all of them when the popup closes.
     */
    public void setTab(int position) {
        textViewList.get(position).setTextColor(getResources().getColor(R.color.blue));
        imageViewList.get(position).setImageResource(R.mipmap.icon_arrow_up_blue_solid);
    }

    /**
     * Returns all six tabs to gray text with a down arrow, whichever tab was open.
     */
    public void reSetTab() {
        for (int i = 0; i < tvIds.length; i++) {
            textViewList.get(i).setTextColor(getResources().getColor(R.color.font_gray));
            imageViewList.get(i).setImageResource(R.mipmap.icon_arrow_down_gray_solid);
        }
    }

    /**
     * Called by whichever filter popup closes, so the tab header drops its highlight.
     */
    @Override
    public void onPopWinDismiss() {
        reSetTab();
    }

    /**
     * Loads salary options once, when the salary popup is first needed, and then builds and shows
     * the popup. On a failure code it does nothing, so the next tap retries.
     */
    private void drowMoney() {
        RequestParams params = new RequestParams(UrlUtils.GET_SAL);
        HttpUtil.getInstance().get(getContext(), params, new XCallBack<ListData>(ListData.class) {
            @Override
            public void success(String result, ListData response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> data = new ArrayList<>();
                    // The unlimited entry is always at index 0, ahead of the server items, so
                    // choosing it clears the filter. For example, three server ranges give a
                    // four-item list.
                    data.add("不限");
                    for (int i = 0; i < response.getData().size(); i++) {
                        data.add(response.getData().get(i).getBdName());
                    }
                    // The salary filter is sent as the chosen label text, not its index, unlike
                    // the start-time filter.
                    pay_filterCommonPopWin = new FilterCommonPopWin(getActivity(), data, new Interface.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(String text, int selectPos) {
                            //点击了哪一个 然后记录什么
                            if (text.equals("不限")) {
                                money = "";
                                point5.setVisibility(View.GONE);
                            } else {
                                money = text;
                                point5.setVisibility(View.VISIBLE);
                            }
                            Util.showToast(ctx, text);
                            currentPage = 1;
                            drowData();
                        }
                    });
                    // The popup is shown immediately after creation, so the first tap opens it
                    // once the options have arrived.
                    pay_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(JobFragment.this);
                }
            }
        });

    }

    /**
     * Follows the same load-once pattern as drowMoney for education, and additionally shows the
     * server message when the code is not "1".
     */
    private void drowEducation() {
        RequestParams params = new RequestParams(UrlUtils.GET_EDUCATION);
        HttpUtil.getInstance().get(getContext(), params, new XCallBack<ListData>(ListData.class) {
            @Override
            public void success(String result, ListData response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> data = new ArrayList<>();
                    data.add("不限");
                    for (int i = 0; i < response.getData().size(); i++) {
                        data.add(response.getData().get(i).getBdName());
                    }
                    ed_filterCommonPopWin = new FilterCommonPopWin(getActivity(), data, new Interface.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(String text, int selectPos) {
                            //点击了哪一个 然后记录什么
                            if (text.equals("不限")) {
                                point3.setVisibility(View.GONE);
                                degreeRequired = "";
                            } else {
                                point3.setVisibility(View.VISIBLE);
                                degreeRequired = text;
                            }
                            Util.showToast(ctx, text);
                            currentPage = 1;
                            drowData();
                        }
                    });
                    ed_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(JobFragment.this);
                } else {
                    fShowToast(response.getMessage());
                }
            }
        });

    }

    /**
     * Follows the same load-once pattern for work experience. A selected label is stored in
     * experience and sent as seniorityRequired.
     */
    private void drowExperience() {
        RequestParams params = new RequestParams(UrlUtils.GET_WORK_EXPERIENCE);
        HttpUtil.getInstance().get(getContext(), params, new XCallBack<ListData>(ListData.class) {
            @Override
            public void success(String result, ListData response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> data = new ArrayList<>();
                    data.add("不限");
                    for (int i = 0; i < response.getData().size(); i++) {
                        data.add(response.getData().get(i).getBdName());
                    }
                    ex_filterCommonPopWin = new FilterCommonPopWin(getActivity(), data, new Interface.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(String text, int selectPos) {
                            //点击了哪一个 然后记录什么
                            if (text.equals("不限")) {
                                point4.setVisibility(View.GONE);
                                experience = "";
                            } else {
                                point4.setVisibility(View.VISIBLE);
                                experience = text;
                            }
                            Util.showToast(ctx, text);
                            currentPage = 1;
                            drowData();
                        }
                    });
                    ex_filterCommonPopWin.show(linearLayout_tag).setOnPopWinDismissListener(JobFragment.this);
                } else {
                    fShowToast(response.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the main thread because it writes to a TextView. It is delivered only between
     * register in onViewCreated and unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAddress(AddressFinish addressFinish) {
        // The label is updated only while MainActivity.isMain is set. Every 市 character is removed
        // from the city name, so 广州市 is shown as 广州.
        if (MainActivity.isMain)
            tv_address.setText(addressFinish.getCity().replace("市", ""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes the registration made in onViewCreated, so the bus stops delivering events
        // to this fragment once its view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
