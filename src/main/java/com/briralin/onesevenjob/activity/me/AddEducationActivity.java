/*
 * Form for adding a new education entry or, when the "type" extra is "2", editing one passed as a
 * serialized Education under "data". Degree and nature are picked from popups filled with fixed
 * lists. Start and end dates come from two date popups whose callbacks keep start strictly before
 * end. Submitting validates the fields, builds a fresh Education and posts it on the default
 * EventBus before finishing. In edit mode the posted bean carries the edit flag and the list
 * position received in the intent.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.event.Education;
import com.briralin.onesevenjob.view.popwindows.ChooseDatePopupWindow;
import com.briralin.onesevenjob.view.popwindows.LaguagePopupWindow;
import com.briralin.onesevenjob.view.popwindows.ReadPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_education2)
public class AddEducationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.linear_time_star)
    LinearLayout linear_time_star;
    @ViewInject(R.id.linear_tiem_end)
    LinearLayout linear_tiem_end;
    @ViewInject(R.id.et_graduate)
    EditText et_graduate;
    @ViewInject(R.id.et_major)
    EditText et_major;
    @ViewInject(R.id.tv_time_star)
    TextView tv_time_star;
    @ViewInject(R.id.tv_tiem_end)
    TextView tv_tiem_end;
    @ViewInject(R.id.tv_education)
    TextView tv_education;
    @ViewInject(R.id.tv_nature)
    TextView tv_nature;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.linear_education)
    LinearLayout linear_education;
    @ViewInject(R.id.linear_nature)
    LinearLayout linear_nature;
    @ViewInject(R.id.linear)
    LinearLayout linear;

    /**
     * "2" means edit mode; any other value, or none, means adding a new entry.
     */
    private String type;
    private Education education_data;
    private ChooseDatePopupWindow chooseDatePopupWindow_star;
    private ReadPopupWindow naturePopupWindow;
    /**
     * Defaults to 0 when the extra is missing; it is copied into the result only in edit mode.
     */
    private int position;
    private LaguagePopupWindow laguagePopupWindow;
    private ChooseDatePopupWindow chooseDatePopupWindow_end;

    /**
     * Order matters: isHaveMajor() compares the chosen degree only against the first three
     * entries.
     */
    List<String> degrees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 0);
        // Read only in edit mode, where initView() fills every field from it.
        education_data = (Education) getIntent().getSerializableExtra("data");
        initView();
        setListener();
    }

    private void setListener() {
        linear_education.setOnClickListener(this);
        linear_nature.setOnClickListener(this);
        linear_time_star.setOnClickListener(this);
        linear_tiem_end.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void initView() {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        tvTitle.setText("添加教育信息");
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            tvTitle.setText("修改教育信息");
            tv_education.setText(education_data.getDegree());
            tv_nature.setText(education_data.getDegreeNature());
            tv_time_star.setText(education_data.getStar_time());
            tv_tiem_end.setText(education_data.getEnd_time());
            et_graduate.setText(education_data.getCollege());
            et_major.setText(education_data.getMajor());
        }
        // Each picker popup receives the text view it belongs to. comment() later reads the
        // selections back from tv_education and tv_nature, not from the popups.
        laguagePopupWindow = new LaguagePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_laguage, null), tv_education);
        laguagePopupWindow.setTitle("学历");
        degrees = new ArrayList<>();
        degrees.add("小学");
        degrees.add("初中");
        degrees.add("高中");
        degrees.add("大专");
        degrees.add("本科");
        degrees.add("硕士");
        degrees.add("博士");
        laguagePopupWindow.setData(degrees);

        naturePopupWindow = new ReadPopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_read_speak, null), tv_nature);
        List<String> data = new ArrayList<>();
        data.add("统招");
        data.add("自考");
        data.add("电大");
        naturePopupWindow.setData(data);

        // Accepts a picked start date only if it is earlier than an already chosen end date. If no
        // end date is set yet, any start is accepted.
        chooseDatePopupWindow_star = new ChooseDatePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popup_publish_order3_menu, null), new ChooseDatePopupWindow.TextBack() {
            @Override
            public void setText(String text) {
                String end = tv_tiem_end.getText().toString().trim();
                if (!TextUtils.isEmpty(end)) {
                    // Dashes are stripped and the digits compared as numbers, e.g. "2015-09-01"
                    // becomes 20150901 and "2019-06-30" becomes 20190630. This works only when
                    // both strings share the same layout.
                    long end_time = Long.parseLong(end.replaceAll("-", ""));
                    long star_time = Long.parseLong(text.replaceAll("-", ""));
                    // The comparison is strict, so a start equal to the end is rejected with the
                    // toast.
                    if (star_time < end_time) {
                        tv_time_star.setText(text);
                    } else {
                        showToast("入学时间不能大于毕业时间");
                    }
                } else {
                    tv_time_star.setText(text);
                }

            }
        });

        // Mirror of the start picker: a picked end date must be later than an already chosen
        // start, and the same toast is shown on failure.
        chooseDatePopupWindow_end = new ChooseDatePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popup_publish_order3_menu, null), new ChooseDatePopupWindow.TextBack() {
            @Override
            public void setText(String text) {
                String star = tv_time_star.getText().toString().trim();
                if (!TextUtils.isEmpty(star)) {
                    long star_time = Long.parseLong(star.replaceAll("-", ""));
                    long end_time = Long.parseLong(text.replaceAll("-", ""));
                    if (star_time < end_time) {
                        tv_tiem_end.setText(text);
                    } else {
                        showToast("入学时间不能大于毕业时间");
                    }
                } else {
                    tv_tiem_end.setText(text);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_education:
                laguagePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_nature:
                naturePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_time_star:
                chooseDatePopupWindow_star.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_tiem_end:
                chooseDatePopupWindow_end.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_right2:
                comment();
                break;
        }
    }

    /**
     * Returns false when the chosen degree matches one of the first three list entries (小学, 初中,
     * 高中) and true otherwise, including for an empty selection. comment() requires nature, college
     * and major only when this is true.
     */
    public boolean isHaveMajor(){
        boolean haveMajor = true;
        for (int i=0;i<3;i++){
            if (degrees.get(i).equals(tv_education.getText().toString().trim())){
                haveMajor = false;
                break;
            }
        }
        return haveMajor;
    }

    /**
     * 提交信息
     */
    private void comment() {
        Education ed_Bean = new Education();
        String education = tv_education.getText().toString().trim();
        String nature = tv_nature.getText().toString().trim();
        String graduate = et_graduate.getText().toString().trim();
        String major = et_major.getText().toString().trim();
        String star_time = tv_time_star.getText().toString().trim();
        String end_time = tv_tiem_end.getText().toString().trim();

        // A degree is always required; all other checks run only after one is chosen.
        if (TextUtils.isEmpty(education)) {
            showToast("请选择学历");
        }else{
            // For the three lower degrees this block is skipped, so empty nature, college and
            // major are stored as empty strings.
            if (isHaveMajor()) {
                if (TextUtils.isEmpty(nature)) {
                    showToast("请选择性质");
                    return;
                } else if (TextUtils.isEmpty(graduate)) {
                    showToast("请填写毕业院校");
                    return;
                } else if (TextUtils.isEmpty(major)) {
                    showToast("请填写专业");
                    return;
                }
            }
                ed_Bean.setDegreeNature(nature);
                ed_Bean.setCollege(graduate);
                ed_Bean.setMajor(major);
                // The combined "start 至 end" text is set only when both dates exist; each date is
                // also stored on its own when present.
                if (!TextUtils.isEmpty(star_time) && !TextUtils.isEmpty(end_time)) {
                    ed_Bean.setTime(star_time + " 至 " + end_time);
                }
                if (!TextUtils.isEmpty(star_time)) {
                    ed_Bean.setStar_time(star_time);
                }
                ed_Bean.setDegree(education);
                if (!TextUtils.isEmpty(end_time)) {
                    ed_Bean.setEnd_time(end_time);
                }
                // Summary line is the degree, two spaces, a tab, then the nature, e.g. "本科  \t统招";
                // with an empty nature it ends in the tab.
                ed_Bean.setEducation(education + "  \t" + nature);
                // Edit mode marks the bean and attaches the original position so the receiver of
                // the event can tell which entry it replaces.
                if (!TextUtils.isEmpty(type) && type.equals("2")) {
                    ed_Bean.setEdit(true);
                    ed_Bean.setPosition(position);
                }
                // The bean is a new object, not the received education_data, so it holds only the
                // values gathered above.
                EventBus.getDefault().post(ed_Bean);
                finish();

        }


    }
}
