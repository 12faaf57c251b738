/*
 * Loads salary options from the server and lets the user pick one. drowData sends a GET request to
 * UrlUtils.GET_SAL and, on a "1" response code, copies each item's bdName into salaries and shows
 * them in the list. Tapping a row posts a ChooseMoney event carrying that label on the default
 * EventBus and closes the screen, so the choice goes back through the event and not through an
 * activity result.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.ChooseMoneyAdapter;
import com.briralin.onesevenjob.bean.ListData;
import com.briralin.onesevenjob.event.ChooseMoney;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_money)
public class ChooseMoneyActivity extends BaseActivity {


    @ViewInject(R.id.mylistview)
    MyListView myListView;
    /**
     * Salary labels in the order the server returned them. The field is null until the first
     * successful response, and the adapter is built over this same list, so a row position indexes
     * it directly.
     */
    List<String> salaries;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        drowData();
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i picks the label from salaries, the list the adapter shows.
                // For example, tapping the third row sends salaries.get(2).
                EventBus.getDefault().post(new ChooseMoney(salaries.get(i)));
                finish();

            }
        });
    }

    private void drowData() {
        RequestParams params = new RequestParams(UrlUtils.GET_SAL);
        HttpUtil.getInstance().get(this, params, new XCallBack<ListData>(ListData.class) {
            @Override
            public void success(String result, ListData response) {
                super.success(result, response);
                // Only a code of "1" fills the list. Any other code leaves it empty and shows no
                // message.
                if ("1".equals(response.getCode())) {

                    salaries = new ArrayList<>();
                    // Only getBdName of each data item is kept. For example, three data items
                    // become three rows in the same order.
                    for (int i = 0; i < response.getData().size(); i++) {
                        salaries.add(response.getData().get(i).getBdName());
                    }
                    myListView.setAdapter(new ChooseMoneyAdapter(ChooseMoneyActivity.this, salaries, R.layout.item_choose_money));
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText("薪酬选择");
    }

}
