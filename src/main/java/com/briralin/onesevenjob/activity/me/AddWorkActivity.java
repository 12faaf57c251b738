/*
 * Edits one work-experience entry: company, job title, salary, description, start and end dates,
 * and a "keep salary confidential" toggle. On submit it posts an Education event and closes. The
 * Education fields are reused, so college holds the company, major the job title and education the
 * description. Each of the two date popups checks the new date against the other field, so the
 * start date never ends up later than the end date. A "type" of "2" prefills the form from the
 * passed Education and marks the post as an edit of the given position.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.event.Education;
import com.briralin.onesevenjob.view.popwindows.ChooseDatePopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_work)
public class AddWorkActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.linear_time_star)
    LinearLayout linear_star;
    @ViewInject(R.id.linear_time_end)
    LinearLayout linear_end;
    @ViewInject(R.id.linear_secret)
    LinearLayout linear_secret;
    @ViewInject(R.id.linear)
    LinearLayout linear;

    @ViewInject(R.id.tv_time_end)
    TextView tv_end;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.tv_time_star)
    TextView tv_star;

    @ViewInject(R.id.et_company)
    EditText et_company;
    @ViewInject(R.id.et_major)
    EditText et_major;
    @ViewInject(R.id.et_money)
    EditText et_money;
    @ViewInject(R.id.et_content)
    EditText et_content;

    @ViewInject(R.id.rb)
    RadioButton rb;

    ChooseDatePopupWindow chooseDatePopupWindow_end;
    ChooseDatePopupWindow chooseDatePopupWindow_star;
    private String type;
    private Education wordk_data;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        // Unlike the other add screens, position defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        wordk_data = (Education) getIntent().getSerializableExtra("data");
        initView();
        setListener();
    }

    private void setListener() {
        linear_end.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        linear_star.setOnClickListener(this);
        linear_secret.setOnClickListener(this);
    }

    private void initView() {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        tvTitle.setText("添加工作经验");
        if (!TextUtils.isEmpty(type) && type.equals("2")){
            tvTitle.setText("修改工作经验");
            et_company.setText(wordk_data.getCollege());
            et_major.setText(wordk_data.getMajor());
            // The salary is put back in the field only when one exists and the pay is not "保密"
            // (confidential); a confidential entry leaves the field empty.
            if (!TextUtils.isEmpty(wordk_data.getMoney())){
                if (!wordk_data.getPay().equals("保密")){
                    et_money.setText(wordk_data.getMoney());
                }
            }
            // An entry with no pay value is treated as confidential, so the toggle starts checked
            // for it; this also writes the value into wordk_data.
            if (TextUtils.isEmpty(wordk_data.getPay())){
                wordk_data.setPay("保密");
            }
            if (wordk_data.getPay().equals("保密")){
                rb.setChecked(true);
            }
            tv_star.setText(wordk_data.getStar_time());
            tv_end.setText(wordk_data.getEnd_time());
            if (!TextUtils.isEmpty(wordk_data.getEducation())) {
                et_content.setText(wordk_data.getEducation());
            }
    }

        // The dates are compared as numbers after the dashes are removed: "2018-03-01" becomes
        // 20180301, which is less than 20190115 from "2019-01-15", so that end date is accepted.
        // This relies on both strings having the same zero-padded layout. Equal dates pass, and
        // when no start date is set yet any end date is taken.
        chooseDatePopupWindow_end = new ChooseDatePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popup_publish_order3_menu, null), new ChooseDatePopupWindow.TextBack() {
            @Override
            public void setText(String date) {
                String star = tv_star.getText().toString().trim();
                if (!TextUtils.isEmpty(star)) {
                    long star_time = Long.parseLong(star.replaceAll("-", ""));
                    long end_time = Long.parseLong(date.replaceAll("-", ""));
                    if (star_time <= end_time) {
                        tv_end.setText(date);
                    } else {
                        showToast("入职时间不能大于离职时间");
                    }
                } else {
                    tv_end.setText(date);
                }
            }
        });
        // Mirror of the end-date check: the new start date is rejected with a toast only when its
        // number is greater than that of the already chosen end date.
        chooseDatePopupWindow_star = new ChooseDatePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popup_publish_order3_menu, null), new ChooseDatePopupWindow.TextBack() {
            @Override
            public void setText(String date) {
                String end = tv_end.getText().toString().trim();
                if (!TextUtils.isEmpty(end)) {
                    long end_time = Long.parseLong(end.replaceAll("-", ""));
                    long star_time = Long.parseLong(date.replaceAll("-", ""));
                    if (star_time <= end_time) {
                        tv_star.setText(date);
                    } else {
                        showToast("入职时间不能大于离职时间");
                    }
                } else {
                    tv_star.setText(date);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_time_star:
                chooseDatePopupWindow_star.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_time_end:
                chooseDatePopupWindow_end.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_right2:
                comment();
                break;
            // Tapping the whole row flips the radio button both ways, because a RadioButton cannot
            // be unchecked by tapping it directly.
            case R.id.linear_secret:
                if (rb.isChecked()){
                    rb.setChecked(false);
                }else {
                    rb.setChecked(true);
                }
                break;
        }
    }

    /**
     * Only the company is required. The combined "start 至 end" time is set only when both dates
     * exist, while both dates are also stored separately so an edit can prefill them. Pay becomes
     * "保密" when the toggle is checked; otherwise it is the salary text, which may be empty. Every
     * entry gets the same fixed setType_work value.
     */
    private void comment() {
        String company = et_company.getText().toString().trim();
        String major = et_major.getText().toString().trim();
        String money = et_money.getText().toString().trim();
        String star_time = tv_star.getText().toString().trim();
        String end_time = tv_end.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(company)){
            showToast("请填写工作企业");
        }else {
            Education work = new Education();
            if (!TextUtils.isEmpty(content)){
                work.setEducation(content);
            }
            if (!TextUtils.isEmpty(money)){
                work.setMoney(money);
            }
            if (!TextUtils.isEmpty(star_time) && !TextUtils.isEmpty(end_time)) {
                work.setTime(star_time + " 至 " + end_time);
            }
            work.setStar_time(star_time);
            work.setEnd_time(end_time);
            work.setCollege(company);
            work.setType_work("11111111");
            work.setMajor(major);
            if (rb.isChecked()){
                work.setPay("保密");
            }else {
                work.setPay(money);
            }
            if (!TextUtils.isEmpty(type) && type.equals("2")) {
                work.setEdit(true);
                work.setPosition(position);
            }
            EventBus.getDefault().post(work);
            finish();
        }
    }
}
