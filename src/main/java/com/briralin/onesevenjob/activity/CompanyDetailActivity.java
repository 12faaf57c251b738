/*
 * Shows one company's profile, identified by the "ccId" intent extra, together with a paged list
 * of its job posts. onCreate wires views and listeners, then sends two POST requests. The detail
 * reply fills the header, environment images and address, and starts a Baidu geocode whose result
 * sets place and a map marker. The post reply fills or extends positionList for the list.
 * currentPage is shared between the pull-to-refresh handlers and drowPost, place gates both ways
 * of opening MapActivity, and an EventFinish received on the main thread can close the screen.
 */
package com.briralin.onesevenjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.location.MapActivity;
import com.briralin.onesevenjob.adapter.ImageAdapter;
import com.briralin.onesevenjob.adapter.ImageRecyclerAdapter;
import com.briralin.onesevenjob.adapter.PositionAdapter;
import com.briralin.onesevenjob.bean.CommpanyDetail;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.ListCompanyPost;
import com.briralin.onesevenjob.bean.Position;
import com.briralin.onesevenjob.event.EventFinish;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.Util;
import com.briralin.onesevenjob.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own click, item-click and geocode listener; geocode callbacks arrive here because
 * initView registers this activity with mSearch.
 */
@ContentView(R.layout.activity_company_detail)
public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnGetGeoCoderResultListener {
    @ViewInject(R.id.iv_logo)
    ImageView iv_logo;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_style)
    TextView tv_style;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_introduction)
    TextView tv_introduction;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.myscrollview)
    PullToRefreshScrollView scrollerView;
    @ViewInject(R.id.bmapView)
    MapView mapView;
    @ViewInject(R.id.relative_gomap)
    RelativeLayout relative_gomap;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_no_environment)
    TextView tv_no_environment;
    private List<String> image;
    private List<Position> post_data;
    @ViewInject(R.id.mylistview)
    MyListView myListView;
    /**
     * Company id from the launching intent; sent as "ccId" for the detail request and as "cId" for
     * the post request.
     */
    private String ccId;
    private PositionAdapter positionAdapter;
    private List<CompanyPost> positionList;
    /**
     * Parts of addressRange split on '-'; setData reads indices 0 and 1 for the shown address and
     * indices 1 and 2 for geocoding.
     */
    private String[] arr;
    private String address;
    /**
     * Stays null until a geocode succeeds; map taps and the map button do nothing while it is
     * null.
     */
    private LatLng place;
    GeoCoder mSearch = null;
    BaiduMap mBaiduMap = null;
    /**
     * One-based page number sent by drowPost; pull-down resets it to 1 and pull-up advances it.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so isFinish can receive EventFinish; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ccId = getIntent().getStringExtra("ccId");
        // initView must run before the rest: it creates mBaiduMap, which setListener uses, and
        // mSearch, which setData calls when the detail reply arrives.
        initView();
        setListener();
        drowData();
        drowPost();
    }


    /**
     * Fetches the company detail once; a reply with code "1" goes to setData, and any other reply
     * has its message toasted.
     */
    private void drowData() {
        RequestParams params = new RequestParams(UrlUtils.GET_COMMPANY_DETAIL);
        params.addBodyParameter("ccId", ccId);
        HttpUtil.getInstance().post(this, params, new XCallBack<CommpanyDetail>(CommpanyDetail.class) {
            @Override
            public void success(String result, CommpanyDetail response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    setData(response);
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    private void setData(CommpanyDetail response) {
        // Fills the header only while the name view is still empty, so a second detail reply would
        // not overwrite what is shown.
        if (TextUtils.isEmpty(tv_name.getText().toString().trim())) {
            ImageUtils.loadNetWorkImage(this, response.getData().getLogoPath(), iv_logo);
            tv_name.setText(response.getData().getCompanyName());
            tv_style.setText(response.getData().getCompanyNature());
            tv_count.setText(response.getData().getPopulation() + "人");
            // The server sends the literal text "null" for a missing introduction, and it is shown
            // as 无 instead.
            if ("null".equals(response.getData().getIntroduction()))
                tv_introduction.setText("无");
            else
                tv_introduction.setText(response.getData().getIntroduction());
            String addressRange = response.getData().getAddressRange();
            String addressDetail = response.getData().getAddressDetail();
            arr = addressRange.split("-");
            // Example: a range "A-A-C" with detail "D" shows "AD" because the first two parts
            // match, while "A-B-C" shows "ABD". Geocoding then uses city B and address "CD".
            tv_address.setText(arr[0].equals(arr[1]) ? arr[1] + addressDetail : arr[0] + arr[1] + addressDetail);
            address = response.getData().getAddressDetail();
            // Geocoding needs a third part; with fewer parts (or no place found) the map gets no
            // marker, and map taps and the map button do nothing.
            if (arr.length > 2)
                mSearch.geocode(new GeoCodeOption().city(arr[1]).address(arr[2] + addressDetail));
            // Collects each environment picture path; the same list backs both the sliding pager
            // and the horizontal recycler.
            image = new ArrayList<String>();
            for (int i = 0; i < response.getCes().size(); i++) {
                image.add(response.getCes().get(i).getCePicPath());
            }
            if (image.size() > 0) {
                viewPager.setAdapter(new ImageAdapter(image, ctx));
                recyclerView.setAdapter(new ImageRecyclerAdapter(image));
            } else {
                // With no pictures, the pager is hidden and the placeholder text is shown; the
                // recycler gets no adapter.
                viewPager.setVisibility(View.GONE);
                tv_no_environment.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests one page of ten posts for this company; on code "1", page 1 replaces the list and
     * later pages are appended.
     */
    private void drowPost() {
        RequestParams params = new RequestParams(UrlUtils.GET_COMMPANY_POST);
        params.addBodyParameter("cId", ccId);
        params.addBodyParameter("currentPage", currentPage + "");
        params.addBodyParameter("pageSize", "10");
        HttpUtil.getInstance().post(this, params, new XCallBack<ListCompanyPost>(ListCompanyPost.class) {
            @Override
            public void success(String result, ListCompanyPost response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    if (currentPage == 1) {
                        // Clears any earlier item listener, including the one from setListener, so
                        // rows become clickable only once a non-empty first page has loaded.
                        myListView.setOnItemClickListener(null);
                        if (response != null && response.getData() != null && response.getData().getRecordList() != null) {
                            positionList = response.getData().getRecordList();
                            positionAdapter = new PositionAdapter(CompanyDetailActivity.this, positionList);
                            myListView.setAdapter(positionAdapter);
                            if (response.getData().getRecordList().size() > 0) {
                                myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ctx,
                                                JobDetailActivity.class);
                                        // Row positions map straight to positionList indices
                                        // because this list has no header row.
                                        intent.putExtra("crId", positionList.get(position).getRec().getCrId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        // Appending to the same list the adapter holds and notifying it shows the
                        // new rows without rebuilding the adapter.
                        positionList.addAll(response.getData().getRecordList());
                        positionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void setListener() {
        myListView.setOnItemClickListener(this);
        mBaiduMap.setOnMapClickListener(listener);
        relative_gomap.setOnClickListener(this);
        scrollerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                currentPage = 1;
                drowPost();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If no first page has loaded yet, the page stays 1, so the pull retries page 1
                // instead of skipping ahead.
                if (positionList != null) currentPage++;
                drowPost();
            }
        });
    }

    /**
     * A map tap opens MapActivity in show mode at the geocoded point, as the relative_gomap button
     * does, again only once the address has been geocoded.
     */
    BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
        /**
         * 地图单击事件回调函数
         *
         * @param point 点击的地理坐标
         */
        @Override
        public void onMapClick(LatLng point) {
            if (place != null) {
                Intent intent = new Intent(ctx, MapActivity.class);
                intent.putExtra(MapActivity.MODE, MapActivity.MODE_SHOW).putExtra(MapActivity.LAT, place.latitude).putExtra(MapActivity.LNG, place.longitude);
                startActivity(intent);
            }
        }

        /**
         * 地图内 Poi 单击事件回调函数
         *
         * @param mapPoi 点击的 poi 信息
         */
        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    };

    /**
     * Gets the map from the injected MapView, creates the geocoder with this activity as its
     * result listener, and sets up pull-to-refresh and both image views.
     */
    private void initView() {
        tvTitle.setText("公司主页");
        mBaiduMap = mapView.getMap();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        initPullTo(scrollerView);
        // Pages scale as they slide in, and the page margin set below keeps gaps between
        // neighbouring images.
        viewPager.setPageTransformer(true, new ScaleInTransformer());
        viewPager.setOnClickListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal orientation makes the environment pictures scroll sideways in a single row.
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the job detail for the tapped row's crId, then posts an EventFinish built with
        // true on the default bus.
        Intent intent = new Intent(this,
                JobDetailActivity.class);
        intent.putExtra("crId", post_data.get(position).getCrId());
        startActivity(intent);
        EventBus.getDefault().post(new EventFinish(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isFinish(EventFinish eventFinish) {
        // Closes this screen only when the event reports isCommpanyFinish as true; the MAIN thread
        // mode means finish runs on the UI thread.
        if (eventFinish.isCommpanyFinish())
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscriber, then releases the geocoder and the map view's resources.
        EventBus.getDefault().unregister(this);
        mSearch.destroy();
        mapView.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a null or failed result, the user is told the address was not found and place stays
        // null, so the map actions remain disabled.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Util.showToast(this, "搜索不到该地址");
            return;
        }
        place = result.getLocation();
        // Clears older overlays so only one marker shows, then centres the map on the found point.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_marka)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "搜索不到该地址", Toast.LENGTH_LONG).show();
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_marka)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.relative_gomap:
                // Without a geocoded place, no intent is built and the tap is ignored.
                if (place != null) {
                    intent = new Intent(this, MapActivity.class);
                    intent.putExtra(MapActivity.MODE, MapActivity.MODE_SHOW).putExtra(MapActivity.LAT, place.latitude).putExtra(MapActivity.LNG, place.longitude);
                }
                break;
            default:
                break;
        }
        if (intent != null)
            startActivity(intent);
    }
}
