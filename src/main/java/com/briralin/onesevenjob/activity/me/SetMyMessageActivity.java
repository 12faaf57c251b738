/*
 * Shows the signed-in user's profile from the MyMessage passed in the "data" intent extra, lets
 * the user change it, then checks the form and uploads it as one multipart POST. Gender, birthday
 * and nation are picked in bottom popups. The two ID-card photos come from the camera, and the
 * head photo goes through a cropper. Addresses are chosen in ChooseAddressActivity and come back
 * as an AddressFinish event, which the addressType field routes to the right label. The event bus
 * is registered in onCreate and unregistered in onDestroy, so phone and address events reach only
 * a live screen. A successful save posts a RefreshEvent and closes the screen.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.joy.imageselector.crop.ImageCropperActivity;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.RegisterActivity;
import com.briralin.onesevenjob.bean.BindSuccess;
import com.briralin.onesevenjob.bean.ListData;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.MyMessage;
import com.briralin.onesevenjob.event.AddressFinish;
import com.briralin.onesevenjob.event.ReSetPhone;
import com.briralin.onesevenjob.event.RefreshEvent;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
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
import org.xutils.view.annotation.ViewInject;

/**
 * 修改我的信息的界面
 *
 */
@ContentView(R.layout.activity_set_my_message)
public class SetMyMessageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.linear_set_head)
    LinearLayout linear_set_head;
    @ViewInject(R.id.linear_set_gender)
    LinearLayout linear_set_gender;
    @ViewInject(R.id.linear_set_address)
    LinearLayout linear_set_address;
    @ViewInject(R.id.linear_set_address2)
    LinearLayout linear_set_address2;
    @ViewInject(R.id.linear_set_date)
    LinearLayout linear_set_date;
    @ViewInject(R.id.linear)
    LinearLayout linear;
    @ViewInject(R.id.linear_card)
    LinearLayout linear_card;
    @ViewInject(R.id.tv_gender)
    TextView tv_gender;
    @ViewInject(R.id.textView_nickname)
    TextView textView_nickname;
    @ViewInject(R.id.et_phone)
    EditText et_phone;

    //选择性别的弹框
    private GenderPopupWindow genderPopupWindow;
    @ViewInject(R.id.linear_set_phone)
    LinearLayout linear_set_phone;
    @ViewInject(R.id.linear_set_nation)
    LinearLayout linear_set_nation;

    //选择生日的弹框
    private ChooseDatePopupWindow chooseDatePopupWindow;

    //选择民族的弹框
    private LaguagePopupWindow laguagePopupWindow;
    @ViewInject(R.id.tv_birthday)
    TextView tv_birthday;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_address2)
    TextView tv_address2;

    @ViewInject(R.id.iv_head)
    RoundImageView iv_head;

    @ViewInject(R.id.tv_nation)
    TextView tv_nation;

    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_qq)
    EditText et_qq;
    @ViewInject(R.id.et_card_no)
    EditText et_card_no;
    @ViewInject(R.id.et_address_detail)
    EditText et_address_detail;

    @ViewInject(R.id.iv_positive)
    ImageView iv_positive;
    @ViewInject(R.id.iv_verso)
    ImageView iv_verso;
    @ViewInject(R.id.linearLayout_nickname)
    View linearLayout_nickname;

    /**
     * Photos picked in this session for the head, ID front and ID back. Null means unchanged, and
     * saveMsg then leaves that file part out of the request.
     */
    private File file_iv, file_positive, file_verso;
    /**
     * Profile handed in by the caller. initView and onClick call data.getData() without a null
     * check, so the "data" extra is required.
     */
    private MyMessage data;

    //选择头像弹框
    private PicChoosePopupWindow picChoosePopupWindow;

    //判断是哪一个地址，1：详细地址，2：户口所在地
    private int addressType;
    //县级ID
    private String countyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that events posted by the bind, phone-reset and address screens
        // opened from here reach this instance.
        EventBus.getDefault().register(this);
        // Only the intent extra is read, so every field starts from the caller's copy of the
        // profile.
        data = (MyMessage) getIntent().getSerializableExtra("data");
        initView();
        setListener();
    }

    private void initView() {
        // tvTitle, btn_right and tokenContent are inherited from BaseActivity.
        tvTitle.setText("我的信息");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");

        // The ID-card section is always hidden here. The ID photo views are still filled and can
        // still upload files.
        linear_card.setVisibility(View.GONE);


        ImageUtils.loadNetWorkImage(SetMyMessageActivity.this, data.getData().getUHeadPortraitPath(),
                iv_head, true, 100, 100);
        ImageUtils.loadNetWorkImage(SetMyMessageActivity.this, data.getData().getIdCardPicPath(),
                iv_positive, false, 100, 100);
        ImageUtils.loadNetWorkImage(SetMyMessageActivity.this, data.getData().getIdCardPicVersoPath(),
                iv_verso, false, 100, 100);

        et_name.setText(data.getData().getUName());
        // The nickname row appears only when a nickname is stored in shared preferences, otherwise
        // it is hidden.
        if (!TextUtils.isEmpty(SharePreFerencesUtils.readNickName())) {
            textView_nickname.setText(SharePreFerencesUtils.readNickName());
            linearLayout_nickname.setVisibility(View.VISIBLE);
        } else {
            linearLayout_nickname.setVisibility(View.GONE);
        }
        // With no bound phone, the prompt is written into the field as text rather than as a hint.
        if (!TextUtils.isEmpty(data.getData().getUPhone())) {
            et_phone.setText(data.getData().getUPhone());
            et_phone.setHint("");
        } else
            et_phone.setText("请绑定手机号码");
        // Made unfocusable so that a tap reaches onClick and opens the bind or reset flow instead
        // of letting the user type.
        et_phone.setFocusable(false);

        et_address_detail.setText(data.getData().getResidenceDetail());
        // "1" maps to 男 and any other non-empty value maps to 女. An empty value leaves the label
        // as it is, and saveMsg then rejects the form until a gender is chosen.
        if (!TextUtils.isEmpty(data.getData().getUGender()))
            tv_gender.setText(data.getData().getUGender().equals("1") ? "男" : "女");
        et_qq.setText(data.getData().getUQq());


        et_card_no.setText(data.getData().getUsCardNo());

        tv_nation.setText(data.getData().getNationlity());

        tv_birthday.setText(data.getData().getUBirthday());
        tv_address.setText(data.getData().getUAddress());
        tv_address2.setText(data.getData().getResidence());


        //性别弹框
        genderPopupWindow = new GenderPopupWindow(SetMyMessageActivity.this,
                LayoutInflater.from(SetMyMessageActivity.this).inflate(R.layout.popupwindow_gender, null), tv_gender);

        //选择时间弹框
        chooseDatePopupWindow = new ChooseDatePopupWindow(SetMyMessageActivity.this, LayoutInflater.from(SetMyMessageActivity.this).inflate(R.layout.popup_publish_order3_menu, null), new ChooseDatePopupWindow.TextBack() {
            // Puts the picked date in tv_birthday, which saveMsg reads as the birthday value.
            @Override
            public void setText(String text) {
                tv_birthday.setText(text);
            }
        });

        //选择民族
        laguagePopupWindow = new LaguagePopupWindow(SetMyMessageActivity.this, LayoutInflater.from(SetMyMessageActivity.this).inflate(R.layout.popupwindow_laguage, null),
                tv_nation);

        // Must run after laguagePopupWindow is created, because the async callback fills that
        // popup.
        drowNation();
        iv_head.setType(RoundImageView.TYPE_CIRCLE);
        //选择头像
        picChoosePopupWindow = new PicChoosePopupWindow(SetMyMessageActivity.this, LayoutInflater.from(SetMyMessageActivity.this).inflate(R.layout.popupwindow_choose_pic, null));
    }

    private void setListener() {
        // All of these clickable views send their taps to the single onClick below.
        linear_set_head.setOnClickListener(this);

        linear_set_gender.setOnClickListener(this);

        linear_set_date.setOnClickListener(this);

        linear_set_nation.setOnClickListener(this);

        linear_set_address.setOnClickListener(this);

        linear_set_address2.setOnClickListener(this);

        btn_right.setOnClickListener(this);
        iv_positive.setOnClickListener(this);
        iv_verso.setOnClickListener(this);
        linear_set_phone.setOnClickListener(this);
        et_phone.setOnClickListener(this);
    }

    /**
     * 获取民族列表
     */
    private void drowNation() {
        // Fetches the nation list for the nation popup.
        RequestParams params = new RequestParams(UrlUtils.GET_NATION);
        HttpUtil.getInstance().get(this, params, new XCallBack<ListData>(ListData.class) {
            @Override
            public void success(String result, ListData response) {
                super.success(result, response);
                // Only code "1" fills the popup. Any other response leaves the popup without items
                // or title.
                if ("1".equals(response.getCode())) {
                    List<String> list = new ArrayList<String>();
                    // Keeps the server's order, using the getBdName of each entry.
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getBdName());
                    }
                    laguagePopupWindow.setData(list);
                    laguagePopupWindow.setTitle("民族");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two address cases set c, and the activity is launched after the switch.
        Class<?> c = null;
        switch (v.getId()) {
            // There is no break, so a tap on the phone field falls through to the same bind or
            // reset logic as the phone row.
            case R.id.et_phone:
                et_phone.setFocusable(false);
            case R.id.linear_set_phone:
                //绑定手机号码
                Intent intent1 = null;
                // A user who already has a phone goes to RegisterActivity with type "1". A user
                // without one goes to BindActivity. Their outcomes come back as ReSetPhone or
                // BindSuccess events.
                if (!TextUtils.isEmpty(data.getData().getUPhone())) {
                    intent1 = new Intent(SetMyMessageActivity.this, RegisterActivity.class);
                    intent1.putExtra("type", "1");
                } else {
                    intent1 = new Intent(SetMyMessageActivity.this, BindActivity.class);
                }
                startActivity(intent1);
                break;
            case R.id.linear_set_head:
                //选择头像
                picChoosePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_set_gender:
                //选择性别
                genderPopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_set_date:
                //选择时间
                chooseDatePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_positive:
                //拍照
                Intent positiveIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 555 marks the ID front and 444 the ID back. onActivityResult uses
                // them to decide which file and view get the photo.
                startActivityForResult(positiveIntent, 555);
                break;
            case R.id.iv_verso:
                //拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 444);
                break;
            case R.id.linear_set_nation:
                //选择民族
                laguagePopupWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_set_address:
                //选择地址
                addressType = 1;
                // addressType is set before launching so that setData knows which label the
                // returned address belongs to.
                c = ChooseAddressActivity.class;
                break;
            case R.id.linear_set_address2:
                //选择地址
                addressType = 2;
                c = ChooseAddressActivity.class;
                break;
            case R.id.btn_right2: //保存
                saveMsg();
                break;
        }
        if (c != null) {
            startActivity(new Intent(SetMyMessageActivity.this, c));
        }
    }

    /**
     * 保存信息
     */
    private void saveMsg() {
        // Labels filled by popups are read back as text, so gender arrives as 男 or 女 and is mapped
        // to a code below.
        String name = et_name.getText().toString().trim();
        String gender = tv_gender.getText().toString().trim();
        String card = et_card_no.getText().toString().trim();
        String address1 = tv_address.getText().toString().trim();
        String address2 = tv_address2.getText().toString().trim();
        String nation = tv_nation.getText().toString().trim();

        String address_detail = et_address_detail.getText().toString().trim();

        String qq = et_qq.getText().toString().trim();
        String birthday = tv_birthday.getText().toString().trim();

        //验证姓名
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的姓名");
            return;
        }
        //验证性别
        if (TextUtils.isEmpty(gender)) {
            showToast("请选择您的性别");
            return;
        }

        //验证QQ
        if (TextUtils.isEmpty(qq)) {
            showToast("请输入您的QQ号码");
            return;
        }
        // Accepts 5 to 11 characters. For example, "1234" is rejected and "12345678901" passes.
        if (qq.length() <= 4 || qq.length() > 11) {
            showToast("QQ号码位数不符");
            return;
        }
        //验证身份证号
        if (TextUtils.isEmpty(card) || card.length() != 18) {
            showToast("请正确填写身份证号码");
            return;
        }
        //验证生日
        if (TextUtils.isEmpty(birthday)) {
            showToast("请选择您的出生日期");
            return;
        }
        //验证地址
        if (TextUtils.isEmpty(address2)) {
            showToast("请选择户口所在地");
            return;
        }

        //验证详细地址
        if (TextUtils.isEmpty(address_detail)) {
            showToast("请输入详细地址");
            return;
        }

        // Multipart is needed so that the photo files can travel in the same request as the text
        // fields.
        RequestParams params = new RequestParams(UrlUtils.SET_MY_MESSAGE);
        params.setMultipart(true);
        params.addBodyParameter("tokenContent", tokenContent);
        params.addBodyParameter("uName", name);
        params.addBodyParameter("uQq", qq);
        params.addBodyParameter("uBirthday", birthday);
        // 男 is sent as "1" and anything else as "0", which mirrors the mapping in initView.
        if ("男".equals(gender))
            params.addBodyParameter("uGender", "1");
        else
            params.addBodyParameter("uGender", "0");
        params.addBodyParameter("usCardNo", card);
        //头像
        if (file_iv != null)
            params.addBodyParameter("pic", file_iv);

        // Each ID photo is attached only if it was captured in this session.
        if (file_positive != null)
            params.addBodyParameter("idCardPic", file_positive);
        if (file_verso != null)
            params.addBodyParameter("idCardPicVerso", file_verso);

        if (!TextUtils.isEmpty(address1)) {
            params.addBodyParameter("uAddress", address1);
        }
        params.addBodyParameter("residenceDetail", address_detail);

        // countyId is set only when the household-address picker returned while this screen was
        // open. Otherwise it is still null here.
        params.addBodyParameter("nativeId", countyId);
        if (!TextUtils.isEmpty(nation)) {
            params.addBodyParameter("nationlity", nation);
        }
        HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                // On code "1", subscribers are told to reload the profile and the screen closes.
                // On any other code, the server's message is shown and the form stays open.
                if ("1".equals(response.getCode())) {
                    showToast("修改成功");
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.setRefreshMyMsg(true);
                    EventBus.getDefault().post(refreshEvent);
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three blocks below are independent ifs, so one result can pass through more than one
        // of them.
        super.onActivityResult(requestCode, resultCode, data);

        //头像图片
        if (requestCode == ImageUtils.REQUEST_IMAGE) {
            // This picker result carries the chosen file path under RESULT_IMAGE_PATH. The file
            // becomes the head upload.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String iv_path = data.getStringExtra("RESULT_IMAGE_PATH");
                if (!TextUtils.isEmpty(iv_path)) {
                    file_iv = new File(iv_path);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A sample size of 4 decodes at a quarter of the width and height. For
                    // example, a 2000x1600 file becomes a 500x400 bitmap, which saves memory in
                    // the small head view.
                    opts.inSampleSize = 4;
                    Bitmap bm = BitmapFactory.decodeFile(iv_path, opts);
                    iv_head.setImageBitmap(bm);
                }
            }
        }

        // Runs for any request code that returned OK. A file is written only when the result
        // carries a Bitmap under the "data" extra, which is how the camera returns its small
        // thumbnail when no output file is given.
        if (resultCode == RESULT_OK) {
            File file = null;
            Bitmap bitmap = null;
            String iv_path = null;
            String time = null;
            if (data != null) {
                if (data.getExtras() != null) {
                    if (data.getExtras().get("data") != null) {
                        bitmap = (Bitmap) data.getExtras().get("data");

                        // The current time names the file, so two captures in the same second
                        // share a name.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        time = simpleDateFormat.format(new Date());

                        // Photos are kept in a folder on external storage, which is created on
                        // first use.
                        iv_path = Environment.getExternalStorageDirectory() + File.separator + "OneSevenImg" + File.separator;
                        //图片保存在这个下面
                        File path = new File(iv_path);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        file = new File(path, time + ".jpg");
                        // Try-with-resources closes the stream. A failed write shows a toast, and
                        // the exists() checks below decide whether the file is used.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            //压缩图片
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("图片保存失败");
                        }
                    }
                }
            }
            // Request 1 sends the saved photo to the cropper with crop shape 1. The path given is
            // iv_path + time + ".jpg", the same file written above, and the crop comes back as
            // request 2.
            if (requestCode == 1) { //头像的拍照路径
                if (file != null && file.exists()) {
                    //调用剪切图片
                    Intent intent = new Intent(SetMyMessageActivity.this, ImageCropperActivity.class);
                    intent.putExtra("EXTRA_IMAGE_PATH", iv_path + time + ".jpg");
                    intent.putExtra("EXTRA_IMAGE_CROP_SHAPE", 1);
                    startActivityForResult(intent, 2);
                }
            } else if (requestCode == 444) {
                // The back photo is stored for upload, and the decoded thumbnail is shown directly
                // without reading the file again.
                if (file != null && file.exists()) {
                    file_verso = file;
                    iv_verso.setImageBitmap(bitmap);
                }
            } else if (requestCode == 555) {
                // Same as the back photo, but for the front side.
                if (file != null && file.exists()) {
                    file_positive = file;
                    iv_positive.setImageBitmap(bitmap);
                }
            }
        }
        //剪切后的图片
        if (requestCode == 2) {
            // The cropper returns its output path under EXTRA_IMAGE_PATH. That file replaces any
            // earlier head file.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                String path = data.getStringExtra("EXTRA_IMAGE_PATH");
                if (!TextUtils.isEmpty(path)) {
                    file_iv = new File(path);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // This uses the same quarter-size decode as the picker path above.
                    opts.inSampleSize = 4;
                    Bitmap bm = BitmapFactory.decodeFile(path, opts);
                    iv_head.setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * 接受是否设置了新手机号码
     *
     * @param reSetPhone
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNewPhone(ReSetPhone reSetPhone) {
        // Only the displayed phone changes. data keeps its old number.
        et_phone.setText(reSetPhone.getPhone());
    }


    /**
     * 绑定手机号码成功
     *
     * @param bindPhone
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBindPhone(BindSuccess bindPhone) {
        et_phone.setText(bindPhone.getPhone());
        // data is updated as well, so the next tap on the phone row goes to RegisterActivity
        // instead of BindActivity.
        data.getData().setUPhone(bindPhone.getPhone());
        // Lets other screens reload the profile now that a phone is bound.
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setRefreshMyMsg(true);
        EventBus.getDefault().post(refreshEvent);
    }

    /**
     * 获取地址编号
     *
     * @param addressFinish
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(AddressFinish addressFinish) {
        if (addressType == 1) { //详细地址
            // Joins the three names with no separator. For example, province "P", city "C" and
            // county "X" give "PCX". The county id is not kept for this address.
            tv_address.setText(addressFinish.getProvince() + addressFinish.getCity() + addressFinish.getCounty());
        } else if (addressType == 2) { //户口所在地
            // Only the household address stores countyId, which saveMsg sends as nativeId.
            tv_address2.setText(addressFinish.getProvince() + addressFinish.getCity() + addressFinish.getCounty());
            countyId = addressFinish.getCountyId();
        }
        // Reset so that a later AddressFinish not started from this screen changes neither label.
        addressType = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
