/*
 * Two-level job picker that uses one activity class for both levels. Started without a type, it
 * loads job categories. Tapping a category starts a second instance with type "1" and the category
 * id as workType, and that instance loads the category's jobs. Tapping a job posts the job name as
 * a plain String on EventBus; every registered instance, category level and job level alike, then
 * finishes in receiveString, closing the whole picker in one step.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.bean.JobClassList;
import com.briralin.onesevenjob.bean.Jobs;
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

@ContentView(R.layout.activity_choose_expect)
public class ChooseExpectActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    ListView listView;


    /**
     * Type value that selects the job-level list; any other non-empty type loads no list at all.
     */
    public static final String TYPE = "1";
    private String type;
    private String workType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        workType = getIntent().getStringExtra("workType");
        initView();
        if (TextUtils.isEmpty(type)){//首先进行大类选择
            drowData();
        }else if (TYPE.equals(type)){
            drowJob();//根据工作类型请求岗位（最小标签岗位）
        }
    }

    /**
     * Posts workType to the job endpoint and, on code "1", lists the job names so that row
     * position i matches response entry i.
     */
    private void drowJob(){
        RequestParams requestParams = new RequestParams(UrlUtils.GET_JOB);
        requestParams.addBodyParameter("type",workType);
        HttpUtil.getInstance().post(this, requestParams, new XCallBack<Jobs>(Jobs.class){
            @Override
            public void success(String result, final Jobs response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    List<String> data = new ArrayList<String>();
                    for (int i =0;i<response.getData().size();i++){
                        data.add(response.getData().get(i).getCjJobName());
                    }
                    TextAdapter textAdapter = new TextAdapter(ChooseExpectActivity.this,data,R.layout.item_city);
                    listView.setAdapter(textAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Because this is a plain String rather than a dedicated event type,
                            // receiveString fires for any String posted on the bus.
                            EventBus.getDefault().post(response.getData().get(i).getCjJobName());
                        }
                    });
                }
            }
        });
    }
    /**
     * Fetches the top-level categories with no parameters and lists their names.
     */
    private void drowData(){
        RequestParams requestParams = new RequestParams(UrlUtils.GET_JOB_LIST);
        HttpUtil.getInstance().get(this, requestParams, new XCallBack<JobClassList>(JobClassList.class){
            @Override
            public void success(String result, final JobClassList response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    List<String> data = new ArrayList<String>();
                    for (int i =0;i<response.getData().size();i++){
                        data.add(response.getData().get(i).getBdName());
                    }
                    TextAdapter textAdapter = new TextAdapter(ChooseExpectActivity.this,data,R.layout.item_province);
                    listView.setAdapter(textAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Opens a new instance of this same activity instead of swapping the
                            // list, so this level stays registered and is closed by the same
                            // String event.
                            Intent intent = new Intent(ChooseExpectActivity.this,ChooseExpectActivity.class);
                            intent.putExtra("type",TYPE);
                            // Prefixing with "" makes the id a String extra, which is how onCreate
                            // reads workType.
                            intent.putExtra("workType","" +response.getData().get(i).getBdId());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
    private void  initView() {
        tvTitle.setText("岗位选择");
    }

    /**
     * Closes this instance on any String event; with both levels registered, one job tap finishes
     * both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveString (String msg){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a finished picker no longer receives String
        // events.
        EventBus.getDefault().unregister(this);
    }
}
