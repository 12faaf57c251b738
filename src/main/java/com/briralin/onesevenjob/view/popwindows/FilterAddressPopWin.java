/*
 * Shows a full-screen drop-down with three side-by-side lists for picking a province, a city and a
 * county, each filled from its own server request. Building the object already starts the province
 * request, and the popup appears under the anchor given to the constructor only once that request
 * succeeds. Picking a province loads its cities, and picking a city loads its counties. Picking a
 * county or the first province entry reports a text and index to the item-select listener and
 * closes the popup. Dismissal restores the activity window's alpha and notifies an optional
 * dismiss listener.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.bean.City;
import com.briralin.onesevenjob.bean.County;
import com.briralin.onesevenjob.bean.Province;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.Interface;
import com.briralin.onesevenjob.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class FilterAddressPopWin implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Optional; onDismiss checks it for null before calling it.
     */
    private Interface.OnPopWinDismissListener onPopWinDismissListener;
    private PopupWindow window;
    private View view;
    private Activity activity;
    private Interface.OnItemSelectListener onItemSelectListener;
    private View view_bg;
    private ListView listView1, listView2, listView3;
    private ScrollView scrollView1, scrollView2, scrollView3;
    private TextAdapter textAdapter1, textAdapter2, textAdapter3;

    public void setOnPopWinDismissListener(Interface.OnPopWinDismissListener onPopWinDismissListener) {
        this.onPopWinDismissListener = onPopWinDismissListener;
    }

    /**
     * Anchor the popup is shown under when the province request succeeds.
     */
    private View linear;

    /**
     * No later show call is needed: initView starts the province request, whose success handler
     * shows the popup under linear. The activity must be a BaseActivity because setLayoutParams
     * casts it to read the screen width.
     */
    public FilterAddressPopWin(Activity activity, View linear, Interface.OnItemSelectListener onItemSelectListener) {
        this.activity = activity;
        this.onItemSelectListener = onItemSelectListener;
        this.linear = linear;
        initView();
    }


    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.pop_win_filter_address, null);
        view.setOnClickListener(this);
        // The popup fills the available area, so taps that miss the lists land on the root view or
        // a scroll view and reach onClick, which dismisses.
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable plus a non-null background lets the back key and outside touches close the
        // popup.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(this);
        window.setAnimationStyle(R.style.AnimationPubOrderFade2);
        listView1 = view.findViewById(R.id.listView1);
        listView2 = view.findViewById(R.id.listView2);
        listView3 = view.findViewById(R.id.listView3);
        scrollView1 = view.findViewById(R.id.scrollView1);
        scrollView2 = view.findViewById(R.id.scrollView2);
        scrollView3 = view.findViewById(R.id.scrollView3);
        // The scroll views around the lists also dismiss on click, so a tap in the empty part of a
        // column closes the popup.
        scrollView1.setOnClickListener(this);
        scrollView2.setOnClickListener(this);
        scrollView3.setOnClickListener(this);
        // Sizing runs before the request starts, so the columns already have their width when the
        // adapters are set.
        setLayoutParams();
        drowProvince();
    }

    private void setLayoutParams() {
        // The cast requires listView1's parent in the layout to be a FrameLayout. One params
        // object is shared by all three lists, so they get the same width, a third of the screen:
        // on a 1080-pixel screen each is 360 pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView1.getLayoutParams();
        params.width = ((BaseActivity) activity).screenWidth / 3;
        listView1.setLayoutParams(params);
        listView2.setLayoutParams(params);
        listView3.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }

    /**
     * Shows the popup at the anchor's bottom-left with no offset and returns this for chaining.
     */
    public FilterAddressPopWin show(View view) {
        window.showAsDropDown(view, 0, 0);
        return this;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
        if (onPopWinDismissListener != null)
            onPopWinDismissListener.onPopWinDismiss();
    }

    /**
     * Requests the province list. Only a response code of "1" fills the first column and shows the
     * popup; any other code shows the server's message as a toast, and the popup stays hidden.
     */
    private void drowProvince() {
        RequestParams params = new RequestParams(UrlUtils.GET_PROVINCE);
        HttpUtil.getInstance().get(activity, params, new XCallBack<Province>(Province.class) {
            @Override
            public void success(String result, final Province response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> list = new ArrayList<>();
                    // Fixed first entry, so list position n > 0 refers to response.getData() index
                    // n - 1.
                    list.add("不限");
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getBpProvinceName());
                    }
                    textAdapter1 = new TextAdapter(activity, list, R.layout.item_list_two_text);
                    listView1.setAdapter(textAdapter1);
                    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 reports an empty string with index 0 and clears the other
                            // two columns before closing. Otherwise the province at position - 1
                            // is used; for example, position 3 loads cities for data index 2. The
                            // county column is cleared because it belonged to the previous
                            // province.
                            if (position == 0) {
                                onItemSelectListener.onItemSelect("", position);
                                listView2.setAdapter(null);
                                listView3.setAdapter(null);
                                window.dismiss();
                            } else {
                                drowCity(response.getData().get(position - 1).getBpId() + "");
                                listView3.setAdapter(null);
                            }
                            // Marks the chosen row in either branch, so the highlight updates even
                            // when the popup is closing.
                            textAdapter1.setChoose(position);
                        }
                    });
                    show(linear);
                } else {
                    Util.showToast(activity, response.getMessage());
                }
            }
        });
    }

    /**
     * Requests cities for the given province id. Each success replaces the second column's adapter
     * and click listener; a code other than "1" leaves the column as it was, with no toast.
     */
    private void drowCity(String bpId) {
        RequestParams params = new RequestParams(UrlUtils.GET_CITY);
        params.addBodyParameter("bcProvinceId", bpId);
        HttpUtil.getInstance().get(activity, params, new XCallBack<City>(City.class) {
            @Override
            public void success(String result, final City response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> list = new ArrayList<>();
                    // No leading entry here, so city positions match response data indices one to
                    // one.
                    listView2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getBcCityName());
                    }
                    textAdapter2 = new TextAdapter(activity, list, R.layout.item_list_two_text);
                    listView2.setAdapter(textAdapter2);
                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Hides the county column until the new city's counties arrive, so
                            // counties of a previously picked city are not shown in the meantime.
                            listView3.setVisibility(View.GONE);
                            textAdapter2.setChoose(position);
                            drowCounty(response.getData().get(position).getBcId() + "", response.getData().get(position).getBcCityName());
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests counties for a city id; city is kept so the leading entry can report the city name
     * itself.
     */
    private void drowCounty(String bcId, final String city) {
        RequestParams params = new RequestParams(UrlUtils.GET_COUNTY);
        params.addBodyParameter("bsCityId", bcId);
        HttpUtil.getInstance().get(activity, params, new XCallBack<County>(County.class) {
            @Override
            public void success(String result, final County response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> list = new ArrayList<>();
                    listView3.setVisibility(View.VISIBLE);
                    // Leading entry for the whole city; real counties start at position 1.
                    list.add("全部");
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getBsCountyName());
                    }
                    textAdapter3 = new TextAdapter(activity, list, R.layout.item_list_two_text);
                    listView3.setAdapter(textAdapter3);
                    listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Selection is reported only when a listener is set; without one, the
                            // click neither marks the row nor closes the popup.
                            if (onItemSelectListener != null) {
                                // Position 0 reports the city name with index 0, and position n
                                // reports county n - 1 with index n - 1. So position 1 also
                                // reports index 0, but with the first county's name.
                                if (position == 0) {
                                    onItemSelectListener.onItemSelect(city, 0);
                                } else {
                                    onItemSelectListener.onItemSelect(response.getData().get(position - 1).getBsCountyName(), position - 1);
                                }
                                textAdapter3.setChoose(position);
                                window.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }
}
