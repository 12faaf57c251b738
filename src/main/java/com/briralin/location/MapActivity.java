/*
 * Map screen that either marks a given point or lets the user pick a place and returns it to the
 * caller. In select mode it subscribes to EventBus and requests a device fix. The Receiver posted
 * back supplies the city used by keyword search and, when no coordinates were passed in, the point
 * to mark. A place is picked either from LocationSearchWindow results or by tapping a map POI,
 * which triggers a detail search for its address. Both paths end in showSelectMsg, which on
 * confirmation returns name, address, latitude and longitude with RESULT_OK. Show mode only marks
 * the coordinates passed in.
 */
package com.briralin.location;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.briralin.location.dialog.LoadingDialog;
import com.briralin.location.dialog.MsgDialog;
import com.briralin.location.dialog.TipsDialog;
import com.briralin.location.receiver.Receiver;
import com.kang.location.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapActivity extends Activity implements View.OnClickListener,BaiduMap.OnMapClickListener, OnGetPoiSearchResultListener,LocationSearchWindow.OnLocationClickListener {
    public static final int MODE_SHOW = 2;
    public static final int MODE_SELECT = 1;

    /**
     * Extras the caller sets: LAT and LNG give the starting point, and MODE chooses MODE_SELECT or
     * MODE_SHOW.
     */
    public static final String LAT = "get_lat";
    public static final String LNG = "get_lng";

    public static final String MODE = "mode";

    /**
     * Extra keys of the result intent built in showSelectMsg.
     */
    public static final String MAP_SELECT_NAME = "name";
    public static final String MAP_SELECT_ADDRESS = "address";
    public static final String MAP_SELECT_LAT = "lat";
    public static final String MAP_SELECT_LNG = "lng";

    private MapView mapView;
    private EditText editText;
    private BaiduMap baiduMap;
    private LoadingDialog loadingDialog;
    private PoiSearch poiSearch;
    private LocationSearchWindow locationSearchWindow;
    private String city;
    private int mode = MODE_SELECT;
    private String clickName,clickAddress;
    private LatLng clickLatLng;
    public static final int REQUEST_CODE = 0x28F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK must be initialized before setContentView inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map);
        setStateBarColor();
        initView();
        // initMode reads mode, which initView sets, so these two calls must stay in this order.
        initMode();
    }

    private void initView(){
        ((TextView)findViewById(R.id.tv_title)).setText("地图");
        findViewById(R.id.iv_back).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et);
        loadingDialog = new LoadingDialog(this);
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        // A missing extra falls back to MODE_SELECT.
        mode = getIntent().getIntExtra(MODE,MODE_SELECT);
    }

    private void initMode(){
        if(mode == MODE_SELECT){
            // Map and POI taps are handled only in select mode; show mode leaves the map without
            // these listeners.
            baiduMap.setOnMapClickListener(this);
            // Registration happens only here, which is why onDestroy checks isRegistered before
            // unregistering.
            EventBus.getDefault().register(this);
            // -1 marks an absent extra, and only the latitude is checked. A latitude of exactly -1
            // marks the device's position instead.
            double lat = getIntent().getDoubleExtra(LAT,-1);
            double lng = getIntent().getDoubleExtra(LNG,-1);

            if(lat != -1){
                BDLocation bdLocation = new BDLocation();
                bdLocation.setLatitude(lat);
                bdLocation.setLongitude(lng);
                showMap(bdLocation);
            }else{
                // The dialog stays up until onEventMainThread receives the fix.
                loadingDialog.show();
            }
            // The fix also gives the city of the keyword search, so it is asked for in both cases.
            // The receiver name must equal this class's simple name, or onEventMainThread ignores
            // the result.
            LocationUtils.getLocation(this,MapActivity.class.getSimpleName());
            findViewById(R.id.search).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_search).setOnClickListener(this);

            // Created only in select mode, so onDestroy checks it for null when the screen is in
            // show mode.
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(this);
        }else{
            Intent intent = getIntent();
            BDLocation bdLocation = new BDLocation();
            // Missing extras default to 0, so show mode then marks latitude 0, longitude 0.
            bdLocation.setLatitude(intent.getDoubleExtra(LAT,0));
            bdLocation.setLongitude(intent.getDoubleExtra(LNG,0));
            showMap(bdLocation);

        }
    }


    private void showMap(BDLocation bdLocation){
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationData(
                new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(100)
                        .latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build());
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
                BitmapDescriptorFactory.fromResource(R.drawable.location_mack)));
        baiduMap.setMyLocationEnabled(false);
        baiduMap.setMapStatus(
                MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(mode == MODE_SELECT?100:20).build())
        );


        // Each call adds one more marker at the given point; earlier markers stay on the map.
        LatLng point = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_mack);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    @Subscribe
    public void onEventMainThread(Receiver receiver){
        // Every Receiver goes to every subscriber of that type, so events posted for other
        // receiver names are ignored here.
        if(this.getClass().getSimpleName().equals(receiver.getReceiverName())){
            loadingDialog.dismiss();
            Map<String,Object> map = receiver.getMap();
            BDLocation bdLocation = (BDLocation) map.get("location");
            // Stored for search, which limits keyword queries to this city.
            city  = map.get("city").toString();

            // Coordinates given in the intent stay the marked place; the fix then only sets city.
            if(getIntent().getDoubleExtra(LAT,-1) == -1){
                showMap(bdLocation);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Name and position of the selection are filled here; the address comes later from the
        // detail search, handled in onGetPoiDetailResult.
        clickLatLng = mapPoi.getPosition();
        clickName = mapPoi.getName();
        LatLng point = new LatLng(clickLatLng.latitude,clickLatLng.longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_mack);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
        loadingDialog.show();
        poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(mapPoi.getUid()));
        return false;
    }

    public void setClickAddress(String clickAddress) {
        this.clickAddress = clickAddress;
    }

    public void setClickName(String clickName) {
        this.clickName = clickName;
    }

    public void setClickLatLng(LatLng clickLatLng) {
        this.clickLatLng = clickLatLng;
    }

    /**
     * Uses whatever clickName, clickAddress and clickLatLng were last set, either by a POI tap or
     * by a search row. All three must be set first, because the positive button reads clickLatLng
     * directly.
     */
    public void showSelectMsg(){
        new MsgDialog(this,"确认选择地址为"+clickName+"？")
                .setclickListener(new MsgDialog.MsgDialogClick() {
                    @Override
                    public void buttonClick(boolean isSure) {
                        if(isSure){
                            Intent intent = new Intent();
                            intent.putExtra(MAP_SELECT_NAME,clickName);
                            intent.putExtra(MAP_SELECT_ADDRESS,clickAddress);
                            intent.putExtra(MAP_SELECT_LAT,clickLatLng.latitude);
                            intent.putExtra(MAP_SELECT_LNG,clickLatLng.longitude);
                            setResult(RESULT_OK,intent);
                            if(locationSearchWindow != null){
                                // The popup is dismissed before finish so that it is not left
                                // attached to a finishing activity.
                                locationSearchWindow.dismiss();
                            }
                            finish();
                        }
                    }
                }).showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Show mode never registers, so the check keeps unregister from running for a subscriber
        // that was never added.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(poiSearch != null){
            poiSearch.destroy();
        }
        // This call and the ones in onResume and onPause follow the activity's lifecycle, so the
        // map view pauses, resumes and releases along with it.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onClick(View v) {
        // Only the back icon and the search button use this listener, so any id other than
        // tv_search is the back icon and closes the screen.
        int id = v.getId();
        if(id == R.id.tv_search){
            search(0);
        }else{
            finish();
        }
    }


    /**
     * number is the zero-based page: 0 starts a fresh query and clears earlier results, while
     * LocationSearchWindow passes its received-page count to fetch the next page. The popup is
     * built once, anchored to the search bar, and reused.
     */
    public void search(int number){
        // An empty keyword only shows a toast and sends no search.
        if(editText.length()!=0){
            if(locationSearchWindow == null){
                locationSearchWindow = new LocationSearchWindow(this,findViewById(R.id.search));
                locationSearchWindow.setOnLocationClickListener(this);
            }
            if(number == 0){
                locationSearchWindow.clear();
            }
            loadingDialog.show();

            poiSearch.searchInCity(
                    new PoiCitySearchOption().city(city).keyword(editText.getText().toString())
                            .pageNum(number));
        }else{
            Toast.makeText(this,"请输入查找内容！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationSelectkListener(BDLocation bdLocation) {
        // When the call comes from a search row, this marks the chosen point; the row then sets
        // the selection and asks for confirmation.
        showMap(bdLocation);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The window exists here because search creates it before sending any city search.
        locationSearchWindow.setData(poiResult);
        if(!locationSearchWindow.isShowing()){
            locationSearchWindow.show();
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        loadingDialog.dismiss();
        // A missing result or a missing address stops with an error tip instead of the
        // confirmation.
        if(poiDetailResult != null){
            clickAddress = poiDetailResult.getAddress();
            if(clickAddress == null){
                new TipsDialog(this,"获取地址失败").showError();
                return;
            }
        }else{
            new TipsDialog(this,"获取地址失败").showError();
            return;
        }
        showSelectMsg();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    private void setStateBarColor(){
        // The translucent status bar and tint are applied only on KitKat (API 19) and later,
        // matching the target of setTranslucentStatus.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintColor(Color.parseColor("#20222f"));
        }
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is added or removed; other window flags stay as they
        // were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
