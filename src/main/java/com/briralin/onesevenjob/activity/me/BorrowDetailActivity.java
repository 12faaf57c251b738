/*
 * Shows the details of one loan application. When the caller passes the record in the "data"
 * extra, it is shown at once. Otherwise, when an "id" extra is given, the record is fetched from
 * the server first. initView fills the text fields and colours one of three status labels. When
 * the ISJPUSH extra is non-empty, finish() also opens MainActivity.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.BorrowDetail;
import com.briralin.onesevenjob.bean.UserBorrow;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_borrow_detail)
public class BorrowDetailActivity extends BaseActivity{
    @ViewInject(R.id.tv_star_date)
    TextView tv_star_date;
    @ViewInject(R.id.tv_borrow_money)
    TextView tv_borrow_money;
    @ViewInject(R.id.et_content)
    EditText et_content;
    @ViewInject(R.id.tv_call_time)
    TextView tv_call_time;
    @ViewInject(R.id.tv_1)
    TextView tv_1;
    @ViewInject(R.id.tv_2)
    TextView tv_2;
    @ViewInject(R.id.tv_3)
    TextView tv_3;

    /**
     * Record that initView reads, taken from the intent or replaced by the fetched response;
     * initView dereferences it and getLend() without null checks.
     */
    private UserBorrow.DataBean.RecordListBean data;
    private String id;
    private String isPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (UserBorrow.DataBean.RecordListBean) getIntent().getSerializableExtra("data");
        id = getIntent().getStringExtra("id");
        isPush = getIntent().getStringExtra(ISJPUSH);

        // With neither extra present nothing is filled, not even the title, and the layout's
        // default text stays.
        if (data != null) {
            initView();
        } else if (id != null) {
            drowData();
        }
    }
    /**
     * Posts ulId and tokenContent. On code "1" with non-null data it stores the record and calls
     * initView. Any other code shows the server message, and a "1" with null data changes nothing.
     */
    private void drowData(){
        RequestParams params = new RequestParams(UrlUtils.GET_BORROW_DETAIL);
        params.addBodyParameter("ulId", id);
        params.addBodyParameter("tokenContent", tokenContent);
        HttpUtil.getInstance().post(this, params, new XCallBack<BorrowDetail>(BorrowDetail.class) {
            @Override
            public void success(String result, BorrowDetail response) {
                super.success(result, response);
                // Calling equals on the literal means a null code falls into the else branch
                // instead of throwing.
                if ("1".equals(response.getCode())) {
                    if (response.getData() != null) {
                        BorrowDetailActivity.this.data = response.getData();
                        initView();
                    }
                } else {
                    showToast(response.getMessage());
                }
            }
        });

    }
    private void initView(){
        tvTitle.setText("申请详情");
        tv_star_date.setText(data.getLend().getUlApplyTime());
        // Prefixes the yuan sign, so an amount of 5000 is shown as "￥5000".
        tv_borrow_money.setText("￥"+data.getLend().getUlAmount());
        et_content.setText(data.getLend().getUlUsage());
        tv_call_time.setText(data.getLend().getUlContactTime());
        // Status 0, 1 or 2 paints tv_1, tv_2 or tv_3 blue and the other two gray; for example, 1
        // turns only tv_2 blue. Any other value leaves the colours from the layout.
        switch (data.getLend().getUlIsProcess()){
            case 0:
                tv_1.setTextColor(ContextCompat.getColor(this,R.color.blue));
                tv_2.setTextColor(ContextCompat.getColor(this,R.color.font_gray));
                tv_3.setTextColor(ContextCompat.getColor(this,R.color.font_gray));
                break;
            case 1:
                tv_1.setTextColor(ContextCompat.getColor(this,R.color.font_gray));
                tv_2.setTextColor(ContextCompat.getColor(this,R.color.blue));
                tv_3.setTextColor(ContextCompat.getColor(this,R.color.font_gray));
                break;
            case 2:
                tv_1.setTextColor(ContextCompat.getColor(this,R.color.font_gray));
                tv_2.setTextColor(ContextCompat.getColor(this,R.color.font_gray));
                tv_3.setTextColor(ContextCompat.getColor(this,R.color.blue));
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After closing, MainActivity is started so the user lands on the main screen instead of
        // leaving the app.
        if (!TextUtils.isEmpty(isPush)){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }
    }
}
