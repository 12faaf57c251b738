/*
 * Loads one resume from the server by the id in the launching intent and shows it read-only.
 * Personal details go into text views, the self-evaluation into a disabled text box, and
 * education, work, language and job-intention entries into four list views. drowData posts the id
 * and the inherited login token. Only a reply with code "1" reaches initView, which fills every
 * view and then shows and labels the edit button. That button opens AddActivity for the same
 * resume, and a RefreshEvent whose refresh-my-message flag is false reruns drowData so the page
 * reloads; the EventBus registration made in onCreate is released in onDestroy.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.EducationAdapter;
import com.briralin.onesevenjob.adapter.LaguageAdapter;
import com.briralin.onesevenjob.bean.MyDetailResume;
import com.briralin.onesevenjob.event.Education;
import com.briralin.onesevenjob.event.Laguage;
import com.briralin.onesevenjob.event.RefreshEvent;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.view.MyListView;
import com.briralin.onesevenjob.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 浏览简历页面
 */

@ContentView(R.layout.activity_browse_resume)
public class BrowseResumeActivity extends BaseActivity {
    @ViewInject(R.id.mlv_intention)
    MyListView mlv_intention;
    @ViewInject(R.id.mlv_work)
    MyListView mlv_work;
    @ViewInject(R.id.mlv_education)
    MyListView mlv_education;
    @ViewInject(R.id.mlv_laguage)
    MyListView mlv_laguage;

    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_gender)
    TextView tv_gender;
    @ViewInject(R.id.tv_nation)
    TextView tv_nation;
    @ViewInject(R.id.tv_user_card)
    TextView tv_user_card;
    @ViewInject(R.id.tv_qq)
    TextView tv_qq;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_address2)
    TextView tv_address2;
    @ViewInject(R.id.iv_head)
    RoundImageView iv_head;
    @ViewInject(R. id.et_myself)
    EditText et_myself;



    /**
     * Backing lists for the four list views. initView replaces each list and its adapter on every
     * successful load, so a reload never adds to old rows.
     */
    private List<Education> ed_data;
    private EducationAdapter educationAdapter;
    private List<Education> work_data;
    private EducationAdapter workAdapter;
    private List<Laguage> laguage_data;
    private LaguageAdapter laguageAdapter;
    private List<Laguage> target_data;
    private LaguageAdapter targetAdapter;

    /**
     * Resume id from the launching intent; it is sent to the server and forwarded to the edit
     * screen, so both act on the same resume.
     */
    private String reId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets a RefreshEvent reach reFresh while this page exists; it must be
        // matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        reId = getIntent().getStringExtra("reId");
        drowData();
        // The request is asynchronous, so this title shows until initView replaces it with the
        // resume name.
        tvTitle.setText("浏览简历");
        setListener();
    }

    private void setListener() {
        // Opens AddActivity with the same resume id and type "1"; initView is what makes this
        // button visible and labels it after a successful load.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BrowseResumeActivity.this,AddActivity.class);
                intent.putExtra("reId",reId);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
    }

    /**
     * Posts reId and tokenContent to the browse-resume endpoint. A reply whose code is not "1" is
     * dropped without touching the views, so the page keeps whatever it showed before.
     */
    private void drowData(){
        RequestParams requestParams = new RequestParams(UrlUtils.BROW_RESUME);
        requestParams.addBodyParameter("reId",reId);
        requestParams.addBodyParameter("tokenContent",tokenContent);
        HttpUtil.getInstance().post(this, requestParams, new XCallBack<MyDetailResume>(MyDetailResume.class){
            @Override
            public void success(String result, final MyDetailResume response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    initView(response);
                }
            }
        });
    }

    /**
     * Calls size() on the education, work and language lists of getResume(), so the resume and
     * those lists must be non-null; an empty list just yields an empty list view.
     */
    private void initView(final MyDetailResume response) {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("编辑");
        et_myself.setText(response.getData().getResume().getSelfEvaluation());
        // Disabled so the self-evaluation can be read but not edited here; editing goes through
        // the button.
        et_myself.setEnabled(false);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing; the labelled lines below behave the same way.
        tvTitle.setText(""+response.getData().getResume().getResumeName());
        //基本信息
        tv_name.setText("姓名："+response.getData().getResume().getName());
        tv_gender.setText("性别："+response.getData().getResume().getSex());
        tv_nation.setText("民族："+response.getData().getResume().getNationlity());
        tv_qq.setText("QQ："+response.getData().getResume().getQq());
        tv_user_card.setText("身份号码："+response.getData().getResume().getIdcardNo());
        tv_phone.setText("电话："+response.getData().getResume().getTelephone());
        tv_address.setText("现居住地："+response.getData().getResume().getAddress());
        tv_address2.setText("户口所在地："+response.getData().getResume().getResidence());

        //教育经历
        ed_data = new ArrayList<Education>();
        for (int i =0;i<response.getData().getResume().getEdus().size();i++){
            Education education = new Education();
            education.setStar_time(response.getData().getResume().getEdus().get(i).getFromDate());
            education.setEnd_time(response.getData().getResume().getEdus().get(i).getEndDate());
            // The display range joins the dates with " 至" and a tab, e.g. 2010-09 and 2014-06 give
            // "2010-09 至\t2014-06"; the raw dates are also kept on their own.
            education.setTime(response.getData().getResume().getEdus().get(i).getFromDate()+" 至\t"+
                    response.getData().getResume().getEdus().get(i).getEndDate());
            education.setCollege(response.getData().getResume().getEdus().get(i).getCollageName());
            education.setDegreeNature(response.getData().getResume().getEdus().get(i).getDegreeNature());
            education.setMajor(response.getData().getResume().getEdus().get(i).getMajor());
            // Degree and degree nature are joined with a space and a tab into one line, while
            // degree nature is also stored alone just above.
            education.setEducation(response.getData().getResume().getEdus().get(i).getDegree()+" \t"+
                    response.getData().getResume().getEdus().get(i).getDegreeNature());
            ed_data.add(education);
        }
        // All four adapters on this page get "3" as the last argument; here the third argument is
        // null, where the work adapter gets "1".
        educationAdapter = new EducationAdapter(this,ed_data,null,"3");
        mlv_education.setAdapter(educationAdapter);

        //工作经历
        work_data = new ArrayList<Education>();
        for (int i =0;i<response.getData().getResume().getWes().size();i++){
            Education education = new Education();
            education.setStar_time(response.getData().getResume().getWes().get(i).getFromDate());
            education.setEnd_time(response.getData().getResume().getWes().get(i).getEndDate());
            // Unlike education, the work range joins the two dates with only a space and a tab,
            // without 至.
            education.setTime(response.getData().getResume().getWes().get(i).getFromDate()+" \t"+
                    response.getData().getResume().getWes().get(i).getEndDate());
            education.setMajor(response.getData().getResume().getWes().get(i).getPosition());
            education.setMoney(response.getData().getResume().getWes().get(i).getGrossPay());
            education.setEducation(response.getData().getResume().getWes().get(i).getContent());
            education.setCollege(response.getData().getResume().getWes().get(i).getCompanyName());
            education.setPay(response.getData().getResume().getWes().get(i).getGrossPay());
            work_data.add(education);
        }
        // Same adapter class as education, set apart by the third argument "1".
        workAdapter = new EducationAdapter(this,work_data,"1","3");
        mlv_work.setAdapter(workAdapter);

        //语言能力
        laguage_data = new ArrayList<Laguage>();
        for (int i =0;i<response.getData().getResume().getLans().size();i++){
            Laguage laguage = new Laguage();
            // Column order: language name, literacy, listening.
            laguage.setText1(response.getData().getResume().getLans().get(i).getLanguageName());
            laguage.setText2(response.getData().getResume().getLans().get(i).getLiteracy());
            laguage.setText3(response.getData().getResume().getLans().get(i).getListening());
            laguage_data.add(laguage);
        }
        laguageAdapter = new LaguageAdapter(this,laguage_data,null,"3");
        mlv_laguage.setAdapter(laguageAdapter);

        //求职意向
        target_data = new ArrayList<Laguage>();
        Laguage laguage = new Laguage();
        laguage.setText1(response.getData().getResume().getExpectPosition());
        laguage.setText2(response.getData().getResume().getWorkplace());
        laguage.setText3(response.getData().getResume().getExpactSalary());
        target_data.add(laguage);
        targetAdapter = new LaguageAdapter(this,target_data,"1","3");
        mlv_intention.setAdapter(targetAdapter);

        //头像
        iv_head.setType(RoundImageView.TYPE_CIRCLE);
        ImageUtils.loadNetWorkImage(this,response.getData().getResume().getHeadPortrait(),iv_head,
                true,100,100);
    }
    /**
     * Delivered on the main thread. Only events whose refresh-my-message flag is false cause a
     * reload, which repeats the full request and rebuilds every list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFresh(RefreshEvent refreshEvent){
        if (!refreshEvent.isRefreshMyMsg()){
            drowData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and could still
        // call reFresh on it.
        EventBus.getDefault().unregister(this);
    }
}
