/*
 * Lets the user create or edit a resume. In edit mode it fetches the stored resume by id;
 * otherwise it pre-fills the form from the user's profile passed in the intent. Education, work,
 * language and job-intention entries are posted back from other screens over EventBus, and each
 * list and its adapter is created either by the edit-mode load or by the first matching event. On
 * submit the form is validated and sent as one multipart request. Success triggers a second
 * request that copies the personal fields into the profile, and the screen closes once both have
 * succeeded.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.joy.imageselector.crop.ImageCropperActivity;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.EducationAdapter;
import com.briralin.onesevenjob.adapter.LaguageAdapter;
import com.briralin.onesevenjob.bean.ListData;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.MyDetailResume;
import com.briralin.onesevenjob.bean.MyMessage;
import com.briralin.onesevenjob.event.AddressFinish;
import com.briralin.onesevenjob.event.Education;
import com.briralin.onesevenjob.event.Laguage;
import com.briralin.onesevenjob.event.RefreshEvent;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.view.MyListView;
import com.briralin.onesevenjob.view.RoundImageView;
import com.briralin.onesevenjob.view.popwindows.ChooseDatePopupWindow;
import com.briralin.onesevenjob.view.popwindows.GenderPopupWindow;
import com.briralin.onesevenjob.view.popwindows.LaguagePopupWindow;
import com.briralin.onesevenjob.view.popwindows.PicChoosePopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加 / 编辑 简历
 */

@ContentView(R.layout.activity_add)
public class AddActivity extends BaseActivity {

    /**
     * Submit button; a click runs the validation and save path in comment().
     */
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;

    /**
     * Root layout used only as the anchor when the bottom popups are shown.
     */
    @ViewInject(R.id.linear)
    LinearLayout linear;

    @ViewInject(R.id.iv_head)
    RoundImageView iv_head;

    @ViewInject(R.id.tv_gender)
    TextView tv_gender;

    @ViewInject(R.id.tv_nation)
    TextView tv_nation;

    @ViewInject(R.id.tv_birthday)
    TextView tv_birthday;

    /**
     * Tapping one of the add rows opens a separate editor screen, which answers through the edWork
     * or laguageTarget event handlers rather than an activity result.
     */
    @ViewInject(R.id.linear_add_education)
    LinearLayout linear_education;

    @ViewInject(R.id.linear_add_work)
    LinearLayout linear_work;

    /**
     * Job-intention add row; it is disabled and hidden as soon as one intention exists.
     */
    @ViewInject(R.id.linear_add_target)
    LinearLayout linear_target;

    @ViewInject(R.id.linear_add_laguage)
    LinearLayout linear_laguage;

    /**
     * Optional resume title; it is sent only when non-blank.
     */
    @ViewInject(R.id.et_resume)
    EditText et_resume;

    @ViewInject(R.id.et_name)
    EditText et_name;

    @ViewInject(R.id.et_phone)
    EditText et_phone;

    @ViewInject(R.id.et_card_no)
    EditText et_card_no;

    @ViewInject(R.id.et_myself)
    EditText et_myself;

    @ViewInject(R.id.tv_add_target)
    TextView tv_target;

    @ViewInject(R.id.tv_address)
    TextView tv_address;

    @ViewInject(R.id.tv_address2)
    TextView tv_address2;

    @ViewInject(R.id.et_address_detail)
    EditText et_address_detail;

    @ViewInject(R.id.et_qq)
    EditText et_qq;

    @ViewInject(R.id.linear_set_head)
    LinearLayout linear_set_head;

    @ViewInject(R.id.linear_set_gender)
    LinearLayout linear_set_gender;

    @ViewInject(R.id.linear_set_date)
    LinearLayout linear_set_date;

    @ViewInject(R.id.linear_set_nation)
    LinearLayout linear_set_nation;

    @ViewInject(R.id.linear_set_address)
    LinearLayout linear_set_address;

    @ViewInject(R.id.linear_set_address2)
    LinearLayout linear_set_address2;


    /**
     * Non-scrolling list views showing the entries held in ed_data, laguage_data, target_data and
     * work_data.
     */
    @ViewInject(R.id.mlv_education)
    MyListView mlv_education;

    @ViewInject(R.id.mlv_laguage)
    MyListView mlv_laguage;


    @ViewInject(R.id.mlv_intention)
    MyListView mlv_intention;


    @ViewInject(R.id.mlv_work)
    MyListView mlv_work;

    /**
     * The popup windows are built once in initView and reused for every tap; the gender, nation
     * and date popups write their choice straight into their text views.
     */
    private PicChoosePopupWindow picChoosePopupWindow;

    private GenderPopupWindow genderPopupWindow;

    private LaguagePopupWindow laguagePopupWindow;

    private ChooseDatePopupWindow chooseDatePopupWindow;

    /**
     * Work entries reuse the Education bean and adapter, built with the "1" flag instead of null;
     * language and intention entries share LaguageAdapter in the same way.
     */
    private EducationAdapter educationAdapter;

    private EducationAdapter workAdapter;

    private LaguageAdapter laguageAdapter;

    private LaguageAdapter targetAdapter;

    /**
     * Entry lists stay null until the edit-mode load or the first event creates them; comment()
     * checks for null before reading them.
     */
    private List<Education> ed_data;

    private List<Education> work_data;

    private List<Laguage> laguage_data;

    private List<Laguage> target_data;

    /**
     * Avatar file to upload as "pic". It stays null, and no picture is sent, unless a profile
     * image was cached or the user picked or cropped one.
     */
    private File file_iv = null;

    /**
     * Mode string from the intent; onCreate loads a stored resume only when it equals TYPE_EDIT.
     */
    private String type;

    /**
     * Resume id from the intent, sent as reId both when loading and when saving changes.
     */
    private String reId;

    /**
     * Records which address row opened the picker: 1 for current residence, 2 for household
     * registration, 0 for none. setData reads it and then resets it.
     */
    private int addressType;

    /**
     * County id of the registration address, sent as nativeId in both save requests; it is only
     * set when addressType was 2.
     */
    private String countyId;

    /**
     * Profile passed in by the caller, used to pre-fill a new resume; it may be null.
     */
    private MyMessage userMsg;

    // Set once one of the two save requests (resume, user info) succeeds; the second success finishes
    private boolean isComplete = false;

    /**
     * Value of the "type" extra that selects edit mode.
     */
    public static final String TYPE_EDIT = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before any child screen can post an event; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        reId = getIntent().getStringExtra("reId");
        userMsg = (MyMessage) getIntent().getSerializableExtra("data");
        // initView runs first so the popups, including the nation popup filled by the request it
        // starts, exist before any data is written into the form.
        initView();
        if (!TextUtils.isEmpty(type) && type.equals(TYPE_EDIT)) {
            drowData();
        } else {
            // New resume: with no profile passed, the form simply starts empty.
            if (null != userMsg)
                inputData();
        }
    }

    /**
     * Copies profile fields into a new-resume form. The avatar is loaded from the network, and its
     * bitmap is also written to disk so it can be uploaded with the resume.
     */
    private void inputData() {
        if (!TextUtils.isEmpty(userMsg.getData().getUHeadPortraitPath())) {
            ImageUtils.loadNetWorkImage(ctx, userMsg.getData().getUHeadPortraitPath(), iv_head, true, 100, 100, new ImageUtils.OnXSuccessListener() {
                @Override
                public void onXSuccess(Drawable result) {
                    try {
                        // Inside the load callback, ImageUtils.bitmap is saved as a JPEG at full
                        // quality to a fixed "222.jpg" in the app's external cache directory.
                        // file_iv is set only after the write has finished, so a failed write
                        // leaves no picture to upload.
                        if (ImageUtils.bitmap != null) {
                            File dir = new File(getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator);
                            if (!dir.exists()) dir.mkdirs();
                            File file = new File(dir, "222.jpg");
                            FileOutputStream out = new FileOutputStream(file);
                            ImageUtils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            file_iv = file;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        tv_birthday.setText(userMsg.getData().getUBirthday());
        et_card_no.setText(userMsg.getData().getUsCardNo());
        et_name.setText(userMsg.getData().getUName());
        et_phone.setText(userMsg.getData().getUPhone());
        // The profile stores gender as a code: "1" shows as 男 and any other value, including null,
        // as 女. comment() maps it back with 男 to "1" and anything else to "0".
        tv_gender.setText("1".equals(userMsg.getData().getUGender()) ? "男" : "女");
        tv_nation.setText(userMsg.getData().getNationlity());
        tv_address.setText(userMsg.getData().getUAddress());
        tv_address2.setText(userMsg.getData().getResidence());
        et_address_detail.setText(userMsg.getData().getResidenceDetail());
        et_qq.setText(userMsg.getData().getUQq());
    }

    private void initView() {
        // Default title; in edit mode initData later replaces it with the resume name.
        tvTitle.setText("新增简历");
        genderPopupWindow = new GenderPopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_gender, null), tv_gender);
        laguagePopupWindow = new LaguagePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_laguage, null), tv_nation);
        // Called after the nation popup is constructed, because the request's callback fills that
        // popup.
        drowNation();
        iv_head.setType(RoundImageView.TYPE_CIRCLE);
        picChoosePopupWindow = new PicChoosePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_choose_pic, null));
        // The date popup reports the chosen date as text, which goes straight into the birthday
        // field.
        chooseDatePopupWindow = new ChooseDatePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popup_publish_order3_menu, null), new ChooseDatePopupWindow.TextBack() {
            @Override
            public void setText(String s) {
                tv_birthday.setText(s);
            }
        });
    }

    /**
     * Edit mode: fetches the resume by reId with the session token. Only a response code of "1"
     * fills the form; any other code leaves it empty.
     */
    private void drowData() {
        RequestParams params = new RequestParams(UrlUtils.BROW_RESUME);
        params.addBodyParameter("reId", reId);
        params.addBodyParameter("tokenContent", tokenContent);
        HttpUtil.getInstance().post(this, params, new XCallBack<MyDetailResume>(MyDetailResume.class) {
            @Override
            public void success(String result, MyDetailResume response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    initData(response);
                }
            }
        });
    }

    /**
     * Fills the form and rebuilds all four entry lists from the server resume. The server field
     * names are mapped onto the shared beans here, and comment() reverses that mapping when the
     * resume is sent back.
     */
    private void initData(MyDetailResume response) {
        tvTitle.setText(response.getData().getResume().getResumeName() + "");
        et_resume.setText(response.getData().getResume().getResumeName());
        et_name.setText(response.getData().getResume().getName());
        tv_gender.setText(response.getData().getResume().getSex());
        tv_nation.setText(response.getData().getResume().getNationlity());
        et_card_no.setText(response.getData().getResume().getIdcardNo());
        et_phone.setText(response.getData().getResume().getTelephone());
        tv_birthday.setText(response.getData().getResume().getBirthdate());
        tv_address.setText(response.getData().getResume().getAddress());
        et_qq.setText(response.getData().getResume().getQq());
        tv_address2.setText(response.getData().getResume().getResidence());
        et_myself.setText(response.getData().getResume().getSelfEvaluation());
        et_address_detail.setText(response.getData().getResume().getResidenceDetail());
        ImageUtils.loadNetWorkImage(this, response.getData().getResume().getHeadPortrait(), iv_head, true, 100, 100);
        ed_data = new ArrayList<>();
        for (int i = 0; i < response.getData().getResume().getEdus().size(); i++) {
            Education education = new Education();
            education.setStar_time(response.getData().getResume().getEdus().get(i).getFromDate());
            education.setEnd_time(response.getData().getResume().getEdus().get(i).getEndDate());
            education.setDegree(response.getData().getResume().getEdus().get(i).getDegree());
            // The display time joins the two dates with a space and a tab, e.g. "2015-09
            // \t2019-06". The raw dates stay in star_time and end_time for submission.
            education.setTime(response.getData().getResume().getEdus().get(i).getFromDate() + " \t" + response.getData().getResume().getEdus().get(i).getEndDate());
            education.setCollege(response.getData().getResume().getEdus().get(i).getCollageName());
            education.setMajor(response.getData().getResume().getEdus().get(i).getMajor());
            education.setDegreeNature(response.getData().getResume().getEdus().get(i).getDegreeNature());
            // The display line joins degree and degree nature in the same way, while each value is
            // also kept on its own for submission.
            education.setEducation(response.getData().getResume().getEdus().get(i).getDegree() + " \t" + response.getData().getResume().getEdus().get(i).getDegreeNature());
            ed_data.add(education);
        }
        educationAdapter = new EducationAdapter(AddActivity.this, ed_data, null);
        mlv_education.setAdapter(educationAdapter);
        work_data = new ArrayList<>();
        for (int i = 0; i < response.getData().getResume().getWes().size(); i++) {
            // Work entries reuse Education fields. major holds the position, college holds the
            // company name, education holds the job content, and both money and pay hold the gross
            // pay. comment() sends position, company, content and money under those server names.
            Education education = new Education();
            education.setStar_time(response.getData().getResume().getWes().get(i).getFromDate());
            education.setEnd_time(response.getData().getResume().getWes().get(i).getEndDate());
            // Work periods show a "至" between the dates, e.g. "2018-01 至\t2020-05".
            education.setTime(response.getData().getResume().getWes().get(i).getFromDate() + " 至\t" + response.getData().getResume().getWes().get(i).getEndDate());
            education.setMajor(response.getData().getResume().getWes().get(i).getPosition());
            education.setMoney(response.getData().getResume().getWes().get(i).getGrossPay());
            education.setEducation(response.getData().getResume().getWes().get(i).getContent());
            education.setCollege(response.getData().getResume().getWes().get(i).getCompanyName());
            education.setPay(response.getData().getResume().getWes().get(i).getGrossPay());
            work_data.add(education);
        }
        workAdapter = new EducationAdapter(AddActivity.this, work_data, "1");
        mlv_work.setAdapter(workAdapter);
        laguage_data = new ArrayList<>();
        for (int i = 0; i < response.getData().getResume().getLans().size(); i++) {
            Laguage laguage = new Laguage();
            laguage.setText1(response.getData().getResume().getLans().get(i).getLanguageName());
            laguage.setText2(response.getData().getResume().getLans().get(i).getLiteracy());
            laguage.setText3(response.getData().getResume().getLans().get(i).getListening());
            laguage_data.add(laguage);
        }
        laguageAdapter = new LaguageAdapter(AddActivity.this, laguage_data, null);
        mlv_laguage.setAdapter(laguageAdapter);
        // The resume holds a single intention, so this list always has exactly one entry. The add
        // row is then hidden, so no second intention can be added from here.
        target_data = new ArrayList<>();
        Laguage laguage = new Laguage();
        laguage.setText1(response.getData().getResume().getExpectPosition());
        laguage.setText2(response.getData().getResume().getWorkplace());
        laguage.setText3(response.getData().getResume().getExpactSalary());
        target_data.add(laguage);
        targetAdapter = new LaguageAdapter(AddActivity.this, target_data, "1");
        mlv_intention.setAdapter(targetAdapter);
        linear_target.setEnabled(false);
        linear_target.setVisibility(View.GONE);
    }

    /**
     * Loads the list of nations (each item's bdName) into the nation popup and gives it the 民族
     * title. If the code is not "1", the popup keeps no data.
     */
    private void drowNation() {
        RequestParams params = new RequestParams(UrlUtils.GET_NATION);
        HttpUtil.getInstance().get(this, params, new XCallBack<ListData>(ListData.class) {
            @Override
            public void success(String result, ListData response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getBdName());
                    }
                    laguagePopupWindow.setData(list);
                    laguagePopupWindow.setTitle("民族");
                }
            }
        });
    }

    /**
     * Click handler bound to the listed ids. Popup targets show at the bottom of the root layout.
     * Screen targets set c, and one startActivity at the end launches it; the submit and popup
     * cases leave c null.
     */
    @Event({R.id.linear_add_education, R.id.linear_add_work, R.id.linear_add_laguage
            , R.id.linear_add_target, R.id.tv_comment, R.id.linear_set_head
            , R.id.linear_set_date, R.id.linear_set_gender, R.id.linear_set_address
            , R.id.linear_set_nation, R.id.linear_set_address2
    })
    private void onXClick(View v) {
        Class c = null;
        switch (v.getId()) {
            case R.id.linear_add_education:
                c = AddEducationActivity.class;
                break;
            case R.id.linear_add_work:
                c = AddWorkActivity.class;
                break;
            case R.id.linear_add_laguage:
                c = AddLaguageActivity.class;
                break;
            case R.id.linear_add_target:
                c = AddTargetActivity.class;
                break;
            case R.id.tv_comment:
                comment();
                break;
            case R.id.linear_set_head:
                picChoosePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_set_gender:
                genderPopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_set_date:
                chooseDatePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.linear_set_nation:
                laguagePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.linear_set_address:
                // Address rows record which field the picker result belongs to before the picker
                // opens; setData uses that marker when the AddressFinish event arrives.
                addressType = 1;
                c = ChooseAddressActivity.class;
                break;

            case R.id.linear_set_address2:
                addressType = 2;
                c = ChooseAddressActivity.class;
                break;
            default:
                break;
        }
        if (c != null)
            startActivity(new Intent(ctx, c));
    }

    /**
     * Validates the form, then builds and sends the resume request; on success it chains the
     * profile update. The checks run in a fixed order and stop at the first failure with a toast,
     * so the user sees one message at a time.
     */
    private void comment() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String cardNum = et_card_no.getText().toString().trim();
        String gender = tv_gender.getText().toString().trim();
        String address = tv_address.getText().toString().trim();
        String address2 = tv_address2.getText().toString().trim();
        String address_detail = et_address_detail.getText().toString().trim();
        String qq = et_qq.getText().toString().trim();
        String birthday = tv_birthday.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写姓名");
            return;
        }
        // The phone must be exactly 11 characters after trimming: "1380013800" (10) is rejected
        // and a 12-character value is rejected too. Only the length is checked, not whether the
        // characters are digits.
        if (TextUtils.isEmpty(phone) || (!TextUtils.isEmpty(phone) && phone.length() != 11)) {
            showToast("请正确填写手机号码");
            return;
        }
        if (TextUtils.isEmpty(qq)) {
            showToast("请输入QQ");
            return;
        }
        // The ID card number must be exactly 18 characters; as with the phone, only the length is
        // checked.
        if (TextUtils.isEmpty(cardNum) || (!TextUtils.isEmpty(cardNum) && cardNum.length() != 18)) {
            showToast("请正确填写身份证号码");
            return;
        }
        if (TextUtils.isEmpty(gender)) {
            showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            showToast("请选择您的出生日期");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请选择先居住地");
            return;
        }
        if (TextUtils.isEmpty(address2)) {
            showToast("请选择户口所在地");
            return;
        }
        if (TextUtils.isEmpty(address_detail)) {
            showToast("请输入户口的详细地址");
            return;
        }
        // Any non-empty type selects the change endpoint and adds reId; only an empty or missing
        // type creates a new resume.
        RequestParams params;
        if (TextUtils.isEmpty(type))
            params = new RequestParams(UrlUtils.COMMENT_RESUME);
        else {
            params = new RequestParams(UrlUtils.CHANGE_RESUME);
            params.addBodyParameter("reId", reId);
        }
        params.addBodyParameter("birthdate", birthday);
        params.addBodyParameter("tokenContent", tokenContent);
        params.addBodyParameter("telephone", phone);
        params.addBodyParameter("qq", qq);
        params.addBodyParameter("name", name);
        params.addBodyParameter("idCardNo", cardNum);
        params.addBodyParameter("sex", gender);
        params.addBodyParameter("address", address);
        // countyId is sent even when no registration address was chosen in this session, in which
        // case it is null.
        params.addBodyParameter("nativeId", countyId);
        params.addBodyParameter("residence", address2);
        params.addBodyParameter("residenceDetail", address_detail);
        if (file_iv != null)
            params.addBodyParameter("pic", file_iv);
        // Nationality and resume name are optional; blank values are left out of the request.
        if (!TextUtils.isEmpty(tv_nation.getText().toString().trim()))
            params.addBodyParameter("nationlity", tv_nation.getText().toString().trim());
        if (!TextUtils.isEmpty(et_resume.getText().toString().trim())) {
            params.addBodyParameter("resumeName", et_resume.getText().toString().trim());
        }
        // The job intention is checked only after most parameters are built; returning here drops
        // the prepared request without sending anything.
        if (!(target_data != null && target_data.size() > 0)) {
            showToast("请添加求职意向");
            return;
        }
        // Only the first intention entry is submitted. Its three text slots hold position,
        // workplace and salary, in the same order initData filled them.
        params.addBodyParameter("expectPosition", target_data.get(0).getText1());
        params.addBodyParameter("workplace", target_data.get(0).getText2());
        params.addBodyParameter("expactSalary", target_data.get(0).getText3());
        if (ed_data != null && ed_data.size() > 0) {
            for (int i = 0; i < ed_data.size(); i++) {
                // List entries go out as indexed form fields such as "edus[0].fromDate" and
                // "edus[1].major". The index follows list order, so a list of two sends indices 0
                // and 1.
                params.addBodyParameter("edus[" + i + "].fromDate", ed_data.get(i).getStar_time());
                params.addBodyParameter("edus[" + i + "].endDate", ed_data.get(i).getEnd_time());
                params.addBodyParameter("edus[" + i + "].collageName", ed_data.get(i).getCollege());
                params.addBodyParameter("edus[" + i + "].major", ed_data.get(i).getMajor());
                params.addBodyParameter("edus[" + i + "].degree", ed_data.get(i).getDegree());
                params.addBodyParameter("edus[" + i + "].degreeNature", ed_data.get(i).getDegreeNature());
            }
        }
        if (work_data != null && work_data.size() > 0) {
            for (int i = 0; i < work_data.size(); i++) {
                params.addBodyParameter("wes[" + i + "].fromDate", work_data.get(i).getStar_time());
                params.addBodyParameter("wes[" + i + "].endDate", work_data.get(i).getEnd_time());
                params.addBodyParameter("wes[" + i + "].position", work_data.get(i).getMajor());
                // Gross pay and content are sent only when present; position, dates and company
                // are always sent, even when null.
                if (!TextUtils.isEmpty(work_data.get(i).getMoney()))
                    params.addBodyParameter("wes[" + i + "].grossPay", work_data.get(i).getMoney());
                if (!TextUtils.isEmpty(work_data.get(i).getEducation()))
                    params.addBodyParameter("wes[" + i + "].content", work_data.get(i).getEducation());
                params.addBodyParameter("wes[" + i + "].companyName", work_data.get(i).getCollege());
            }
        }
        if (laguage_data != null && laguage_data.size() > 0) {
            for (int i = 0; i < laguage_data.size(); i++) {
                params.addBodyParameter("lans[" + i + "].languageName", laguage_data.get(i).getText1());
                params.addBodyParameter("lans[" + i + "].literacy", laguage_data.get(i).getText2());
                params.addBodyParameter("lans[" + i + "].listening", laguage_data.get(i).getText3());
            }
        }

        if (!TextUtils.isEmpty(et_myself.getText().toString().trim())) {
            params.addBodyParameter("selfEvaluation", et_myself.getText().toString().trim());
        }
        // Multipart encoding lets the avatar File go out as a part alongside the text fields.
        params.setMultipart(true);
        // Resume save. A code of "1" posts a RefreshEvent and then starts the profile update, so
        // the two requests run one after the other, never in parallel. Any other code shows the
        // server's message and sends no profile request.
        HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    EventBus.getDefault().post(new RefreshEvent());
                    // On the first pass isComplete is false, so the screen stays open and the flag
                    // is set. The profile request's success then sees true and closes the screen.
                    if (isComplete) finish();
                    isComplete = true;
                    // Profile update built from the same validated values, so the user's profile
                    // matches what was saved in the resume.
                    RequestParams paramsUser = new RequestParams(UrlUtils.SET_MY_MESSAGE);
                    paramsUser.setMultipart(true);
                    paramsUser.addBodyParameter("tokenContent", tokenContent);
                    paramsUser.addBodyParameter("uName", name);
                    paramsUser.addBodyParameter("uQq", qq);
                    paramsUser.addBodyParameter("uBirthday", birthday);
                    // Converts the displayed gender back to the profile code: 男 becomes "1" and
                    // any other text becomes "0".
                    if ("男".equals(gender))
                        paramsUser.addBodyParameter("uGender", "1");
                    else
                        paramsUser.addBodyParameter("uGender", "0");
                    paramsUser.addBodyParameter("usCardNo", cardNum);
                    if (file_iv != null)
                        paramsUser.addBodyParameter("pic", file_iv);
                    if (!TextUtils.isEmpty(address))
                        paramsUser.addBodyParameter("uAddress", address);
                    paramsUser.addBodyParameter("residenceDetail", address_detail);
                    paramsUser.addBodyParameter("nativeId", countyId);
                    if (!TextUtils.isEmpty(tv_nation.getText().toString().trim()))
                        paramsUser.addBodyParameter("nationlity", tv_nation.getText().toString().trim());
                    HttpUtil.getInstance().post(ctx, paramsUser, new XCallBack<Message>(Message.class) {
                        @Override
                        public void success(String result, Message response) {
                            super.success(result, response);
                            if ("1".equals(response.getCode())) {
                                // The message depends on whether a resume id was passed in (edit)
                                // or not (new).
                                if (TextUtils.isEmpty(reId))
                                    showToast("简历添加成功");
                                else
                                    showToast("修改简历成功");
                                // This event carries setRefreshMyMsg(true), so subscribers can
                                // tell it apart from the plain RefreshEvent posted after the
                                // resume save.
                                RefreshEvent refreshEvent = new RefreshEvent();
                                refreshEvent.setRefreshMyMsg(true);
                                EventBus.getDefault().post(refreshEvent);
                                if (isComplete) finish();
                                isComplete = true;
                            }
                        }
                    });
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for REQUEST_IMAGE carry the chosen image path in RESULT_IMAGE_PATH. That path
        // becomes the avatar file as it is, with no crop step.
        if (requestCode == ImageUtils.REQUEST_IMAGE && resultCode == RESULT_OK) {
            // A result without data carries no path, so nothing changes.
            if (data == null) return;
            String iv_path = data.getStringExtra("RESULT_IMAGE_PATH");
            if (!TextUtils.isEmpty(iv_path)) {
                file_iv = new File(iv_path);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height for the preview only, e.g. a
                // 4000x3000 photo becomes 1000x750. file_iv still points at the full file, which
                // is what gets uploaded.
                opts.inSampleSize = 4;
                Bitmap bm = BitmapFactory.decodeFile(iv_path, opts);
                iv_head.setImageBitmap(bm);
            }
        }
        // Request 1 returns a small bitmap in the "data" extra, as a camera capture does. It is
        // written as a JPEG named from the current time into an OneSevenImg folder on external
        // storage, then handed to the cropper.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String time = simpleDateFormat.format(new Date());
            String iv_path = Environment.getExternalStorageDirectory() + File.separator + "OneSevenImg" + File.separator;
            File path = new File(iv_path);
            if (!path.exists()) {
                path.mkdirs();
            }
            // The file is opened in try-with-resources, so the stream closes even if compression
            // throws; a failed write is only logged.
            File file = new File(path, time + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cropper opens only if the file now exists; the path it receives is built from
            // the same folder and time-based name as the file written above.
            if (file.exists()) {
                Intent intent = new Intent(this, ImageCropperActivity.class);
                intent.putExtra("EXTRA_IMAGE_PATH", iv_path + time + ".jpg");
                // Crop shape 1 is passed to the cropper, and its result comes back under request
                // code 2.
                intent.putExtra("EXTRA_IMAGE_CROP_SHAPE", 1);
                startActivityForResult(intent, 2);
            }
        }
        // Request 2 is the cropper's result: the cropped path becomes the avatar file and a
        // quarter-size preview is shown, as for picked images.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("EXTRA_IMAGE_PATH");
            if (!TextUtils.isEmpty(path)) {
                file_iv = new File(path);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 4;
                Bitmap bm = BitmapFactory.decodeFile(path, opts);
                iv_head.setImageBitmap(bm);
            }
        }
    }

    /**
     * Answer from the address picker. The joined province, city and county text goes to the field
     * chosen by addressType; only the registration address also stores the county id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(AddressFinish addressFinish) {
        if (addressType == 1) {
            tv_address.setText(addressFinish.getProvince() + addressFinish.getCity() + addressFinish.getCounty());
        } else if (addressType == 2) {
            tv_address2.setText(addressFinish.getProvince() + addressFinish.getCity() + addressFinish.getCounty());
            countyId = addressFinish.getCountyId();
        }
        // The reset to 0 means an AddressFinish event that this screen did not ask for changes
        // neither field.
        addressType = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void laguageTarget(Laguage laguage) {
        // Laguage.TYPE marks a job intention; every other type is a language entry. The first
        // intention creates the list and hides the add-intention row, so later ones arrive only
        // through that list.
        if (laguage.getType() == Laguage.TYPE) {
            // The first intention also disables and hides the add row, matching the edit-mode
            // load, which hides it too.
            if (targetAdapter == null) {
                target_data = new ArrayList<>();
                target_data.add(laguage);
                targetAdapter = new LaguageAdapter(this, target_data, "1");
                mlv_intention.setAdapter(targetAdapter);
                linear_target.setEnabled(false);
                linear_target.setVisibility(View.GONE);
            } else {
                // An edited entry replaces the item at its reported position. That position must
                // be a valid index in target_data, or set() throws; new entries are appended.
                if (!laguage.isEdit()) {
                    target_data.add(laguage);
                } else {
                    target_data.set(laguage.getPosition(), laguage);
                }
                targetAdapter.notifyDataSetChanged();
            }
        } else {
            // Language entries follow the same create-then-append-or-replace pattern, but never
            // hide their add row, so any number can be added.
            if (laguageAdapter == null) {
                laguage_data = new ArrayList<>();
                laguage_data.add(laguage);
                laguageAdapter = new LaguageAdapter(this, laguage_data, null);
                mlv_laguage.setAdapter(laguageAdapter);
            } else {
                if (!laguage.isEdit()) {
                    laguage_data.add(laguage);
                } else {
                    laguage_data.set(laguage.getPosition(), laguage);
                }
                laguageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void edWork(Education education) {
        if (!TextUtils.isEmpty(education.getType_work())) {
            if (workAdapter == null) {
                work_data = new ArrayList<>();
                work_data.add(education);
                workAdapter = new EducationAdapter(this, work_data, "1");
                mlv_work.setAdapter(workAdapter);
            } else {
                if (!education.isEdit()) {
                    work_data.add(education);
                } else {
                    work_data.set(education.getPosition(), education);
                }
                workAdapter.notifyDataSetChanged();
            }
        } else {
            if (educationAdapter == null) {
                ed_data = new ArrayList<>();
                ed_data.add(education);
                educationAdapter = new EducationAdapter(this, ed_data, null);
                mlv_education.setAdapter(educationAdapter);
            } else {
                if (!education.isEdit()) {
                    ed_data.add(education);
                } else {
                    ed_data.set(education.getPosition(), education);
                }
                educationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only passes permission results to the superclass; nothing in this screen acts on them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
