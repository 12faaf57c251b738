/*
 * Lets the user pick a province, then a city, then a county from three list views filled by server
 * lookups. drowProvince runs at start. Tapping a province fetches its cities through drowCity,
 * tapping a city fetches its counties through drowCounty, and each tap updates the breadcrumb
 * views tv_2 to tv_4. Tapping a county posts an AddressFinish with the chosen names and county id
 * on EventBus, and this activity's own close subscriber receives it and finishes. The province and
 * city fields start from the intent extras and are overwritten by each tap.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.bean.City;
import com.briralin.onesevenjob.bean.County;
import com.briralin.onesevenjob.bean.Province;
import com.briralin.onesevenjob.event.AddressFinish;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_address)
public class ChooseAddressActivity extends BaseActivity {
    @ViewInject(R.id.listview1)
    ListView listView1;
    @ViewInject(R.id.listview2)
    ListView listView2;
    @ViewInject(R.id.listview3)
    ListView listView3;
    @ViewInject(R.id.tv_2)
    TextView tv_2;
    @ViewInject(R.id.tv_3)
    TextView tv_3;
    @ViewInject(R.id.tv_4)
    TextView tv_4;


    /**
     * Current province and city names. They are seeded from intent extras, replaced by taps and
     * copied into the AddressFinish when a county is chosen.
     */
    private String province;
    private String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so close receives the AddressFinish this screen posts itself; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        drowProvince();

    }

    /**
     * Requests the counties of one city by its id and, on code "1", fills the third list and wires
     * its taps. Rows are added in the same order as response.getData(), so a tapped position i
     * indexes the matching county.
     */
    private void drowCounty(String bcId){
        RequestParams requestParams = new RequestParams(UrlUtils.GET_COUNTY);
        requestParams.addBodyParameter("bsCityId",bcId);
        HttpUtil.getInstance().get(this, requestParams, new XCallBack<County>(County.class){
            @Override
            public void success(String result, final County response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    List<String> data = new ArrayList<String>();
                    for (int i =0;i<response.getData().size();i++){
                        data.add(response.getData().get(i).getBsCountyName());
                    }
                    listView3.setAdapter(new TextAdapter(ChooseAddressActivity.this,data,R.layout.item_city));
                    listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            tv_4.setVisibility(View.VISIBLE);
                            // The listener holds the response of this request, so taps resolve
                            // against the counties currently listed.
                            tv_4.setText(response.getData().get(i).getBsCountyName());

                            AddressFinish addressFinish = new AddressFinish();
                            addressFinish.setCity(city);
                            addressFinish.setProvince(province);
                            addressFinish.setCountyId(response.getData().get(i).getBsId());
                            addressFinish.setCounty(response.getData().get(i).getBsCountyName());
                            // This post also reaches this activity's close, so a county tap both
                            // delivers the address to other subscribers and finishes the screen.
                            EventBus.getDefault().post(addressFinish);

                        }
                    });
                }
            }
        });
    }
    /**
     * Requests the cities of one province by id and fills the second list; as in drowCounty, row
     * positions map one to one onto response entries.
     */
    private void drowCity(String bpId){
        RequestParams requestParams = new RequestParams(UrlUtils.GET_CITY);
        requestParams.addBodyParameter("bcProvinceId",bpId);
        HttpUtil.getInstance().get(this, requestParams, new XCallBack<City>(City.class){
            @Override
            public void success(String result, final City response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    List<String> data = new ArrayList<String>();
                    for (int i =0;i<response.getData().size();i++){
                        data.add(response.getData().get(i).getBcCityName());
                    }
                    listView2.setAdapter(new TextAdapter(ChooseAddressActivity.this,data,R.layout.item_province2));
                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // A new city hides the old county crumb before its county list
                            // arrives.
                            tv_4.setVisibility(View.GONE);
                            city = response.getData().get(i).getBcCityName();
                            tv_3.setVisibility(View.VISIBLE);
                            tv_3.setText(city);
                            drowCounty(response.getData().get(i).getBcId());
                        }
                    });
                }
            }
        });
    }
    /**
     * Loads all provinces with no parameters. It is the only request started from onCreate; each
     * later list waits for a tap in the one before it.
     */
    private void drowProvince(){
        RequestParams requestParams = new RequestParams(UrlUtils.GET_PROVINCE);
        HttpUtil.getInstance().get(this, requestParams, new XCallBack<Province>(Province.class){
            @Override
            public void success(String result, final Province response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    List<String> data = new ArrayList<String>();
                    for (int i =0;i<response.getData().size();i++){
                        data.add(response.getData().get(i).getBpProvinceName());
                    }
                    listView1.setAdapter(new TextAdapter(ChooseAddressActivity.this,data,R.layout.item_province));
                    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            tv_2.setVisibility(View.VISIBLE);
                            // A new province makes the city and county crumbs stale, so both are
                            // hidden.
                            tv_3.setVisibility(View.GONE);
                            tv_4.setVisibility(View.GONE);
                            drowCity(response.getData().get(i).getBpId());
                            province = response.getData().get(i).getBpProvinceName();
                            tv_2.setText(province);
                            // Clears counties left from the previous province. The city list is
                            // not cleared here but is replaced when a city reply with code "1"
                            // arrives.
                            listView3.setAdapter(null);
                        }
                    });
                }
            }
        });
    }
    /**
     * Ends the picker whenever an AddressFinish is posted, including the one from its own county
     * tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(AddressFinish addressFinish){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //定位
    boolean isFirstLoc = true; // 是否首次定位
    public MyLocationListenner myListener = new MyLocationListenner();
    public final String RECEIVER_NAME = "myReceive";



    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Null fixes are ignored. Otherwise the fix's radius, latitude and longitude go into a
         * MyLocationData with a fixed direction of 100.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            Log.e("BDLocationListener----","经度："+location.getLatitude()+",,,维度："+location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            // isFirstLoc starts true and is cleared on the first non-null fix, so this map-status
            // builder, aimed at the fix at zoom 18, is made at most once per activity instance.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
            }


        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
