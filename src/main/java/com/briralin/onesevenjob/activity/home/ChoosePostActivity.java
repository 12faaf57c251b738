/*
 * Lets the user search postings by name, page through the results in a pull-to-refresh list, and
 * open the chosen posting in JobDetailActivity. Every search edit, pull down and pull up sets
 * currentPage and then calls drowData, which asks for ten results at that page with the current
 * positionName. Page 1 replaces positionList and its adapter, while later pages are appended.
 * onCreate makes no request itself, so the list stays empty until the user types or pulls.
 */
package com.briralin.onesevenjob.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.adapter.PositionAdapter;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.ListCompanyPost;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_post)
public class ChoosePostActivity extends BaseActivity {
    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.listview)
    PullToRefreshListView listView;
    @ViewInject(R.id.linear_state)
    LinearLayout linear_state;//状态栏
    /**
     * Search text. It is null until the first edit and is sent as it is.
     */
    private String positionName;
    private List<CompanyPost> positionList;
    private PositionAdapter positionAdapter;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the height of the status-bar placeholder view to the inherited stateHeight value.
        LinearLayout.LayoutParams linearParams =( LinearLayout.LayoutParams)linear_state.getLayoutParams();
        linearParams.height = stateHeight;
        linear_state.setLayoutParams(linearParams);
        initView();
        setListener();
    }

    private void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions are shifted by one because the pull-to-refresh list puts its
                // header at position 0. Tapping the first row gives position 1, which reads index
                // 0.
                if (positionList != null && positionList.size() > 0) {
                    Intent intent = new Intent(ctx, JobDetailActivity.class);
                    intent.putExtra("crId", positionList.get(position - 1).getRec().getCrId());
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down always restarts from page 1, so the reply replaces the list instead
                // of adding to it.
                currentPage = 1;
                drowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before any page has loaded, the page number is not advanced, so a pull up with
                // no list fetches page 1 again.
                if (positionList != null) currentPage += 1;
                drowData();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends a new request with the whole current text.
                positionName = s.toString();
                // a new search starts again from the first page
                currentPage = 1;
                drowData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        initPullTo(listView);
    }
    /**
     * Builds the page request from currentPage, a fixed page size of 10 and positionName. On code
     * "1" with a non-null record list, page 1 creates a fresh adapter around the new list, and any
     * other page adds its rows to positionList and refreshes the adapter. A reply without records
     * changes nothing, even if currentPage was already advanced.
     */
    private void drowData() {
        RequestParams requestParams =new RequestParams(UrlUtils.GET_POSITION_LIST);
        requestParams.addBodyParameter("currentPage",currentPage+"");
        requestParams.addBodyParameter("pageSize","10");
        requestParams.addBodyParameter("positionName",positionName);
        HttpUtil.getInstance().setIsShow(false).get(ChoosePostActivity.this,requestParams, new XCallBack<ListCompanyPost>(ListCompanyPost.class) {

            @Override
            public void success(String result, ListCompanyPost response) {
                super.success(result, response);
                if("1".equals(response.getCode())){
                    if(response!=null) {
                        if(response.getData()!=null) {
                            if(response.getData().getRecordList()!=null) {
                                if (currentPage == 1) {
                                    positionList = response.getData().getRecordList();
                                    positionAdapter = new PositionAdapter(ctx, positionList);
                                    listView.setAdapter(positionAdapter);
                                } else {
                                    positionList.addAll(response.getData().getRecordList());
                                    positionAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }


              }
        });
    }

}
