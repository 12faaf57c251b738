/*
 * Shows the job, company and application progress for one delivery record. The record comes either
 * ready-made in the intent's "data" extra or, when an "id" extra is present, from a POST request
 * made by drowData. initView fills every view from that record and uses the "type" extra to choose
 * which progress stages stay visible and which radio buttons are checked. Tapping the company
 * block opens the company detail screen. finish either returns to MainActivity after a push launch
 * or posts an event telling the message list to reload.
 */
package com.briralin.onesevenjob.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.CompanyDetailActivity;
import com.briralin.onesevenjob.bean.CompanyBack;
import com.briralin.onesevenjob.bean.MsgListFresh;
import com.briralin.onesevenjob.bean.MyCheckResume;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.view.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_company_detail2)
public class CompanyDetailActivity2 extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_delivery_count)
    TextView tv_delivery_count;
    @ViewInject(R.id.tv_date)
    TextView tv_date;
    @ViewInject(R.id.tv_experience)
    TextView tv_experience;
    @ViewInject(R.id.tv_education)
    TextView tv_education;
    @ViewInject(R.id.tv_money)
    TextView tv_money;
    @ViewInject(R.id.tv_post)
    TextView tv_post;
    @ViewInject(R.id.line_1)
    View line_1;
    @ViewInject(R.id.tv_state_1)
    TextView tv_state1;
    @ViewInject(R.id.tv_wait_1)
    TextView tv_wait1;
    @ViewInject(R.id.tv_time_1)
    TextView tv_time1;
    @ViewInject(R.id.line_2)
    View line_2;
    @ViewInject(R.id.tv_state_2)
    TextView tv_state2;
    @ViewInject(R.id.tv_wait_2)
    TextView tv_wait2;
    @ViewInject(R.id.tv_time_2)
    TextView tv_time2;
    @ViewInject(R.id.tv_state_3)
    TextView tv_state3;
    @ViewInject(R.id.tv_time_3)
    TextView tv_time3;
    @ViewInject(R.id.tv_detail)
    TextView tv_detail;
    @ViewInject(R.id.linear_company)
    LinearLayout linear_company;
    @ViewInject(R.id.tv_nature)
    TextView tv_nature;
    @ViewInject(R.id.tv_population)
    TextView tv_population;
    @ViewInject(R.id.rb_1)
    RadioButton rb_1;
    @ViewInject(R.id.rb_2)
    RadioButton rb_2;
    @ViewInject(R.id.rb_3)
    RadioButton rb_3;
    @ViewInject(R.id.iv_logo)
    RoundImageView iv_logo;

    @ViewInject(R.id.rl_toudi_message)
    RelativeLayout rl_toudi_message;

    /**
     * Read from the extra keyed by the inherited ISJPUSH constant. Any non-empty value makes
     * finish open MainActivity instead of posting MsgListFresh.
     */
    public String isPush = null;
    /**
     * The record being shown. It stays null until it is taken from the intent or from the first
     * item of the detail response.
     */
    MyCheckResume.DataBean.RecordListBean data;
    /**
     * MsgListActivity picks these values from the delivery status. Status 0 gives TYPE_ONE, 1 or 5
     * give TYPE_TWO, and 2, 3 or 4 give TYPE_THREE. initView treats TYPE_TWO and TYPE_THREE
     * identically.
     */
    public static final String TYPE_ONE = "1";//投递中
    public static final String TYPE_TWO = "2";//筛选中
    public static final String TYPE_THREE = "3";//通知面试
    private String type;
    /**
     * The delivery record id. When it is non-empty, the record is fetched by this id instead of
     * being read from the intent.
     */
    public String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        isPush = getIntent().getStringExtra(ISJPUSH);
        id = getIntent().getStringExtra("id");
        // Without an id, the record must already be in the intent, so the views are filled
        // immediately. With an id, they are filled only after the request returns.
        if (TextUtils.isEmpty(id)) {
            data = (MyCheckResume.DataBean.RecordListBean) getIntent().getSerializableExtra("data");
            initView();
        } else {
            drowData();
        }
        // The click listener is attached before an asynchronous load can finish. That is why
        // onClick checks data for null.
        setListener();
    }

    /**
     * 按投递记录id请求详情
     */
    private void drowData() {

        RequestParams params = new RequestParams(UrlUtils.GET_FIND_DETAIL);
        // The token inherited from BaseActivity and the record id are sent as form body
        // parameters.
        params.addBodyParameter("tokenContent", tokenContent);
        params.addBodyParameter("rdId", id);
        HttpUtil.getInstance().post(this, params, new XCallBack<CompanyBack>(CompanyBack.class) {
            @Override
            public void success(String result, CompanyBack response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {

                    // An empty or missing data list leaves the screen unfilled and shows no
                    // message.
                    if (response.getData() != null && response.getData().size() > 0) {
                        data = response.getData().get(0);
                        initView();

                    }
                } else {
                    showToast(response.getMessage());
                }
            }

        });
    }


    private void setListener() {
        linear_company.setOnClickListener(this);
    }

    private void initView() {
        // The buttons are disabled, so only this code changes their checked state. They act as
        // stage markers, not as user input.
        rb_1.setEnabled(false);
        rb_2.setEnabled(false);
        rb_3.setEnabled(false);

        tvTitle.setText("岗位详情");
        tv_post.setText(data.getRecr().getPositionName());
        tv_money.setText("￥" + data.getRecr().getSalaryRange());
        tv_education.setText(data.getRecr().getDegreeRequired());
        tv_experience.setText(data.getRecr().getSeniorityRequired());
        tv_date.setText(data.getRecr().getPostDate());
        // Prefixing "" makes the delivery count a String before it is passed to setText.
        tv_delivery_count.setText("" + data.getRecr().getDeliveryNumber());
        ImageUtils.loadNetWorkImage(this, data.getCom().getLogoPath(), iv_logo, false, 100, 100);
        tv_nature.setText(data.getCom().getCompanyNature());
        tv_population.setText(data.getCom().getPopulation());
        tv_time1.setText(data.getDe().getRdDeliveryTime());
        tv_time2.setText(data.getDe().getRdCheckTime());
        tv_time3.setText(data.getDe().getRdFeedbackTime());
        tv_state3.setText(data.getDe().getRdFeedback());
        // This default reply text may be replaced for status 2 below, and it is hidden at the end
        // when there is nothing to show.
        tv_detail.setText("最新回复:\n" + data.getDe().getAdditionalInfo());
        if (TextUtils.isEmpty(data.getDe().getAdditionalInfo())) {


        }

        // TYPE_ONE keeps only the first stage, hiding every view of the second and third stages. A
        // type that matches no case leaves all stages visible.
        switch (type) {
            case TYPE_ONE:
                line_2.setVisibility(View.GONE);
                tv_state2.setVisibility(View.GONE);
                tv_time2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.GONE);
                tv_time3.setVisibility(View.GONE);
                tv_wait2.setVisibility(View.GONE);
                rb_3.setVisibility(View.GONE);
                break;
            case TYPE_TWO:
            // Falls through, so TYPE_TWO and TYPE_THREE get the same layout.
            case TYPE_THREE:
                tv_wait1.setVisibility(View.GONE);
                tv_state3.setVisibility(View.GONE);
                tv_time3.setVisibility(View.GONE);
                // Stage two starts checked and stage three unchecked. Stage three is checked only
                // when the status below is 2 or 4.
                rb_2.setChecked(true);
                rb_3.setChecked(false);
                // Status 2 is the interview notice. The reply then leads with the appointment
                // time, for example "请您于<time>来我司面试。" followed by the additional info.
                if (2 == (data.getDe().getRdDeliveryStatus())) {
                    tv_wait2.setText("预约面试");
                    rb_3.setChecked(true);
                    tv_detail.setText("最新回复:\n请您于" + data.getDe().getRdAppointTime() + "来我司面试。\n" + data.getDe().getAdditionalInfo());
                }
                // Status 4 means the interview was passed. It replaces the waiting text and checks
                // the third stage, but does not change the reply text.
                if (4 == data.getDe().getRdDeliveryStatus()) {
                    tv_wait2.setText("面试通过，欢迎您的加入！");
                    rb_3.setChecked(true);
                }


                break;
        }

        rl_toudi_message.setVisibility(View.VISIBLE);
        // The reply block is hidden only when both the info and the appointment time are empty. A
        // status-2 record with a time but no info still shows its appointment line.
        if (TextUtils.isEmpty(data.getDe().getAdditionalInfo()) && TextUtils.isEmpty(data.getDe().getRdAppointTime())) {
            tv_detail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for any view other than the company block, so nothing is started.
        Class c = null;
        switch (v.getId()) {
            case R.id.linear_company://公司详情
                c = CompanyDetailActivity.class;
                break;
        }
        // data is null while the detail request is still pending, so a tap during that time is
        // ignored.
        if (c != null && data != null) {
            Intent intent = new Intent(this, c);
            intent.putExtra("ccId", data.getCom().getCcId());
            startActivity(intent);

        }
    }

    /**
     * 由推送打开时返回主界面，否则通知消息列表刷新
     */
    @Override
    public void finish() {
        super.finish();
        // super.finish runs first. Starting MainActivity still works from a finishing activity.
        // MsgListFresh is handled by MsgListActivity.reFreshThis, which reloads from page one.
        if (!TextUtils.isEmpty(isPush)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new MsgListFresh());
        }
    }
}
