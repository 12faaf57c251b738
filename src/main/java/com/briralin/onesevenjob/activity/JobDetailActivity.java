/*
 * Shows one job posting, identified by the crId extra, and lets the user apply to it, save it,
 * open its company or call a phone number. onCreate starts two independent server requests:
 * drowData fills companyPost and the views through initView, and drowPhone fills phone. The click
 * handler reads that shared state, so the company and call actions do nothing useful until the
 * matching request has succeeded. Applying and saving go through deliverPost and collectJob, and
 * both need the inherited tokenContent to be non-empty. The activity stays registered on the
 * default EventBus from onCreate until onDestroy, and it closes itself when a finishing
 * EventFinish arrives.
 */
package com.briralin.onesevenjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.CompanyPhone;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.EventFinish;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
岗位详情
 */
@ContentView(R.layout.activity_job_detail)
public class JobDetailActivity extends BaseActivity {

    /**
     * Posting key taken from the launching Intent. It is sent to the server as crId,
     * rdRecruitmentId or recruitmentId, depending on the request.
     */
    private String crId;
    /**
     * Last successful detail response. It stays null until drowData succeeds, which is why the
     * company click checks it before use.
     */
    private CompanyPost companyPost;
    @ViewInject(R.id.linear_company)
    LinearLayout linear_company;//进入公司详情
    @ViewInject(R.id.tv_post) TextView tv_post;//岗位名称
    @ViewInject(R.id.tv_money) TextView tv_money;//岗位薪资
    @ViewInject(R.id.tv_commpany_name) TextView tv_commpany_name;//企业名称
    @ViewInject(R.id.tv_nature) TextView tv_nature;//企业性质
    @ViewInject(R.id.tv_population) TextView tv_population;//公司规模
    @ViewInject(R.id.tv_education) TextView tv_education;//教育背景
    @ViewInject(R.id.tv_experience) TextView tv_experience;//工作经验
    @ViewInject(R.id.tv_date) TextView tv_date;//发布时间
    @ViewInject(R.id.tv_delivery_count)TextView tv_delivery_count;//投递次数
    @ViewInject(R.id.tv_content) TextView tv_content;//工作职责
    @ViewInject(R.id.iv_logo) ImageView iv_logo;//公司头像
    @ViewInject(R.id.tv_handleRate) TextView tv_handleRate;//岗位处理率
    @ViewInject(R.id.tv_apply)TextView tv_apply;//投递简历
    @ViewInject(R.id.tv_collect)TextView tv_collect;
    @ViewInject(R.id.tv_aht)TextView tv_aht;
    @ViewInject(R.id.tv_content2)TextView tv_content2;
    @ViewInject(R.id.tv_content3)TextView tv_content3;
    @ViewInject(R.id.rb_collect)RadioButton rb_collect;
    @ViewInject(R.id.linear_collect)LinearLayout linear_collect;//收藏职位
    @ViewInject(R.id.linear_call)LinearLayout linear_call;//电话
    /**
     * Number shown in the call dialog. Only a successful drowPhone reply sets it; until then it is
     * null, and the call button shows a toast instead.
     */
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any request, so an EventFinish posted while the data is
        // loading is still received. onDestroy balances it with unregister.
        EventBus.getDefault().register(this);
        crId=getIntent().getStringExtra("crId");
        // The user does not toggle the collect button directly. Its checked state is set only from
        // the server's collect flag in initView or after a successful collectJob.
        rb_collect.setEnabled(false);
        // The two requests run independently, so their replies may arrive in either order.
        drowData();
        drowPhone();
    }

    /**
     * Requests the posting details. The token is added only when it is non-empty, so a request
     * without login sends just crId. On code "1" the reply becomes companyPost and the views are
     * refilled; otherwise the server message is toasted. This is also called again after a
     * successful application.
     */
    private void drowData() {
        RequestParams requestParams =new RequestParams(UrlUtils.GET_POST_DETAIL);
        requestParams.addBodyParameter("crId", crId);
        if(!TextUtils.isEmpty(tokenContent)){
            requestParams.addBodyParameter("tokenContent",tokenContent);
        }

        HttpUtil.getInstance().post(this, requestParams, new XCallBack<CompanyPost>(CompanyPost.class) {
            @Override
            public void success(String result, CompanyPost response) {
                super.success(result, response);
                if("1".equals(response.getCode())){
                    companyPost=response;
                    initView();
                }else {
                    showToast(response.getMessage());
                }

            }
        });
    }


    /**
     * Copies the rec fields (position, salary, requirements) and the com fields (company name,
     * nature, size, logo) of companyPost into the views. It must only run after companyPost is
     * set.
     */
    private void initView() {
        tvTitle.setText("岗位详情");
        tv_post.setText(companyPost.getData().getRec().getPositionName());//岗位名称
        tv_money.setText("￥"+companyPost.getData().getRec().getSalaryRange());//岗位薪资
        tv_education.setText(companyPost.getData().getRec().getDegreeRequired());//教育背景
        tv_experience.setText(companyPost.getData().getRec().getSeniorityRequired());//工作经验
        tv_date.setText(companyPost.getData().getRec().getPostDate());//发布时间
        // The count is turned into a String first because TextView.setText(int) would treat a
        // number as a resource id; for example, 12 would be looked up as a string resource.
        tv_delivery_count.setText(companyPost.getData().getRec().getDeliveryNumber()+"");//岗位投递数
        tv_content.setText(companyPost.getData().getRec().getPostOffice());//工作描述
        tv_commpany_name.setText(companyPost.getData().getCom().getCompanyName());//公司名称
        tv_nature.setText(companyPost.getData().getCom().getCompanyNature());//公司性质
        tv_population.setText(companyPost.getData().getCom().getPopulation());//公司人数
        ImageUtils.loadNetWorkImage(this,companyPost.getData().getCom().getLogoPath(),iv_logo);//公司头像
        tv_handleRate.setText(companyPost.getData().getRec().getHandleRate());
        tv_content2.setText(companyPost.getData().getRec().getQualifications());
        tv_content3.setText(companyPost.getData().getRec().getCompensationWelfare());
        tv_aht.setText(companyPost.getData().getRec().getAht());
        // A collect flag of 0 shows the unsaved state in black and 1 shows the saved state in
        // blue. Any other value leaves the button as it was.
        if(companyPost.getData().getRec().getCollect()==0){
            rb_collect.setChecked(false);
            tv_collect.setTextColor(ContextCompat.getColor(JobDetailActivity.this,R.color.font_black));
        }else if(companyPost.getData().getRec().getCollect()==1){
            rb_collect.setChecked(true);
            tv_collect.setTextColor(ContextCompat.getColor(JobDetailActivity.this,R.color.blue));
        }

    }

    /**
     * xUtils binds this handler by view id to the four clicks listed here.
     */
    @Event(value = {R.id.linear_company,R.id.tv_apply,R.id.linear_collect,R.id.linear_call})
    private void onXClick(View view){
        Class startClass = null;
        boolean isFinish = false;
        switch (view.getId()){
            case R.id.linear_company:
                // Before the detail reply arrives there is no ccId to pass, so the click is
                // ignored.
                if(companyPost==null){
                    break;
                }
                Intent intent =new Intent(this,CompanyDetailActivity.class);
                intent.putExtra("ccId",companyPost.getData().getCom().getCcId());
                startActivity(intent);
                // After the company screen starts, an EventFinish with the company flag set is
                // broadcast on the default bus. This activity's own subscriber reacts only when
                // event.isFinish() is true.
                EventFinish eventFinish =new EventFinish();
                eventFinish.setCommpanyFinish(true);
                EventBus.getDefault().post(eventFinish);

                break;
            case R.id.tv_apply:
                // With an empty token, a login prompt dialog is shown instead of the apply
                // confirmation.
                if(TextUtils.isEmpty(tokenContent)){
                    DialogTips dialogTips=new DialogTips(this);
                    dialogTips.setTitle("您尚未登录，是否前往登录");
                }else {
                    // The resume is sent only after the user confirms in the dialog.
                    new DialogTips(ctx, "是否投递简历?", new DialogTips.OnClickYes() {
                        @Override
                        public void onClickYes() {
                            deliverPost();
                        }
                    });
                }

                break;
            case R.id.linear_collect:
                // Saving uses the same login check as applying, but it is sent straight away
                // without a confirmation.
                if(TextUtils.isEmpty(tokenContent)){
                    DialogTips dialogTips=new DialogTips(this);
                    dialogTips.setTitle("您尚未登录，是否前往登录");
                }else {
                    collectJob();
                }

                break;
            case R.id.linear_call:
                // phone stays empty when drowPhone failed, returned no entries or has not replied
                // yet.
                if(TextUtils.isEmpty(phone)){
                    showToast("该企业尚未留下电话号码");
                }else {
                    // The dialog shows the number itself and dials it only when the user confirms.
                    new DialogTips(this,phone , new DialogTips.OnClickYes() {
                        @Override
                        public void onClickYes() {
                            Util.callPhone(JobDetailActivity.this,phone);
                        }
                    });
                }
                break;
        }

        if(isFinish) {
            startActivity(new Intent(ctx, startClass));
        }
    }

    /**
     * Fetches the contact number without sending a posting id or token. On code "1" the bdName of
     * the first entry becomes phone, provided the list is non-empty and that name is non-null;
     * otherwise phone keeps its previous value.
     */
    private void drowPhone() {
        RequestParams requestParams =new RequestParams(UrlUtils.GET_COMPANY_PHONE);
        HttpUtil.getInstance().post(this, requestParams, new XCallBack<CompanyPhone>(CompanyPhone.class) {

            @Override
            public void success(String result, CompanyPhone response) {
                super.success(result, response);

                if("1".equals(response.getCode())) {
                    if (response.getData() != null && !response.getData().isEmpty() && response.getData().get(0).getBdName() != null) {
                        phone = response.getData().get(0).getBdName();
                    }
                }else {
                    showToast(response.getMessage());
                }
            }



            // Request failures are left to the base callback, and phone then stays as it was.
            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
            }
        });
    }
    /**
     * Applies to this posting with the user's token. On success the details are reloaded, so
     * server values such as the delivery count replace the old ones, and a long confirmation toast
     * is shown.
     */
    private void deliverPost() {
            RequestParams requestParams =new RequestParams(UrlUtils.DELIVER_POST);
        requestParams.addBodyParameter("tokenContent",tokenContent);
        requestParams.addBodyParameter("rdRecruitmentId",crId);

        HttpUtil.getInstance().post(this, requestParams, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if("1".equals(response.getCode())){
                    drowData();
                    Toast.makeText(JobDetailActivity.this,"您的简历我们已经收到，请留意我们给您反馈的信息",Toast.LENGTH_LONG).show();
                }else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    /**
     * Saves the posting with a GET request. On success the button is switched to the checked, blue
     * state locally, with no detail reload.
     */
    private void collectJob() {

        RequestParams requestParams =new RequestParams(UrlUtils.COLLECT_POST);
        requestParams.addBodyParameter("tokenContent",tokenContent);
        requestParams.addBodyParameter("recruitmentId",crId);
        HttpUtil.getInstance().get(this, requestParams, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if("1".equals(response.getCode())){
                    showToast("收藏成功");
                    rb_collect.setChecked(true);
                    tv_collect.setTextColor(ContextCompat.getColor(JobDetailActivity.this,R.color.blue));
                }else {
                    showToast(response.getMessage());
                }
            }



        });
    }

    /**
     * Delivered on the main thread. Any EventFinish whose isFinish() is true closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isFinish(EventFinish event){
        if(event.isFinish()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default bus from holding on to this destroyed activity and
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
