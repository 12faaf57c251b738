/*
 * Drives both account sign-up and changing the account's phone number; an empty or absent "type"
 * intent extra selects sign-up, any other value selects the phone change. The get-code button
 * posts the phone number to the GET_CODE endpoint and keeps the returned scoSign in data_sign, and
 * the later submit request sends that sign back. The finish button then calls register() or
 * reset() depending on the mode. A successful sign-up chains into userLogin(), which saves the
 * token and phone, opens MainActivity and clears the activity stack. A successful phone change
 * instead posts a ReSetPhone event on the default EventBus and closes the screen.
 */
package com.briralin.onesevenjob.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.UserNoticeActivity;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.event.ReSetPhone;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ActivityManager;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.briralin.onesevenjob.view.GetCodeButton;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_get_code)
    GetCodeButton tv_get_code;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.tv_finish)
    TextView tv_finish;
    @ViewInject(R.id.et_password1)
    EditText et_password1;
    @ViewInject(R.id.et_password2)
    EditText et_password2;
    @ViewInject(R.id.tv_usernotice)
    TextView tv_usernotice;
    @ViewInject(R.id.cb_is_agree)
    CheckBox cb_agree;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.linear_user)
    LinearLayout linear_user;
    @ViewInject(R.id.linear_repass)
    LinearLayout linear_repass;
    /**
     * Mode flag from the intent: null or empty means registration, and any non-empty value means
     * phone change.
     */
    private String type;
    /**
     * Suffix appended to the GET_CODE and REGISTER_BY_TYPE URLs; it is a constant and does not
     * depend on the type field.
     */
    public static final String TYPE = "1";

    /**
     * Sign returned by a successful code request and sent as "scoSign" by both register() and
     * reset(); it stays null until a code request succeeds.
     */
    private String data_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type must be read before initView(), which picks the title, the visible rows and the
        // button text from it.
        type = getIntent().getStringExtra("type");
        initView();
        setListener();
    }

    private void setListener() {
        tv_get_code.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_usernotice.setOnClickListener(this);
    }

    private void initView() {
        if (TextUtils.isEmpty(type)) {
            tvTitle.setText("快速注册");
        } else {
            tvTitle.setText("修改手机号码");
            linear_user.setVisibility(View.GONE);
            linear_repass.setVisibility(View.GONE);
            tv_finish.setText("确认修改");
            et_phone.setHint("输入新的手机号码");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                String phone = et_phone.getText().toString().trim();
                // Only the ends are trimmed, so the number must be exactly 11 characters:
                // "13800000000" passes, but "138 0000 0000" has 13 characters and is rejected
                // before any request.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showToast("请正确输入手机号码");
                    return;
                }

                RequestParams params = new RequestParams(UrlUtils.GET_CODE + TYPE);
                params.addBodyParameter("uPhone", phone);
                HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
                    @Override
                    public void success(String result, Message response) {
                        super.success(result, response);
                        // A code of "1" means the server accepted the request: the sign is stored
                        // and the button's start() is called. Any other code shows the server
                        // message and calls anew(), as the error callback below also does.
                        if ("1".equals(response.getCode())) {
                            data_sign = response.getScoSign();
                            tv_get_code.start();
                        } else {
                            showToast(response.getMessage());
                            tv_get_code.anew();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                        tv_get_code.anew();
                    }
                });
                break;
            case R.id.tv_usernotice:
                Intent intent = new Intent(this, UserNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_finish:

                // The same button submits in both modes; the mode is the one chosen in onCreate
                // from the intent.
                if (TextUtils.isEmpty(type)) {
                    register();
                } else {
                    reset();
                }
                break;
        }
    }


    /**
     * 修改手机号码
     */
    private void reset() {
        // Fields are checked in the order phone, password, code, and only the first empty one is
        // reported; nothing is sent until all three are filled.
        final String phone = et_phone.getText().toString().trim();
        String pass = et_password1.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入新的手机号码");
        } else if (TextUtils.isEmpty(pass)) {
            showToast("请填写密码");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请填写验证码");
        } else {
            RequestParams params = new RequestParams(UrlUtils.SET_PHONE);
            params.addBodyParameter("scoSign", data_sign);
            params.addBodyParameter("tokenContent", tokenContent);
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("pass", pass);
            params.addBodyParameter("code", code);

            HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
                @Override
                public void success(String result, Message response) {
                    super.success(result, response);
                    if ("1".equals(response.getCode())) {
                        showToast("修改成功");

                        // The event carries the phone re-read from the field at reply time, not
                        // the captured local.
                        ReSetPhone reSetPhone = new ReSetPhone();
                        reSetPhone.setPhone(et_phone.getText().toString().trim());
                        EventBus.getDefault().post(reSetPhone);
                        finish();
                    } else {
                        showToast(response.getMessage());
                    }
                }
            });
        }

    }

    /**
     * 注册
     */
    private void register() {
        // The agreement checkbox is checked first. Then both passwords must be non-empty and
        // equal, e.g. "abc1" and "abc1 " pass because each is trimmed.
        if (!cb_agree.isChecked()) {
            showToast("请阅读17jop免责声明及用户协议");
        } else {
            final String p1 = et_password1.getText().toString().trim();
            String p2 = et_password2.getText().toString().trim();
            if (TextUtils.isEmpty(p1) || TextUtils.isEmpty(p2)) {
                showToast("请正确输入密码");
            } else if (!p1.equals(p2)) {
                showToast("两次密码不一致");
            } else {
                RequestParams params1 = new RequestParams(UrlUtils.REGISTER_BY_TYPE + TYPE);
                params1.addBodyParameter("uPassword", p1);
                params1.addBodyParameter("uPhone", et_phone.getText().toString().trim());
                params1.addBodyParameter("code", et_code.getText().toString().trim());
                params1.addBodyParameter("scoSign", data_sign);
                // Only this request is sent as multipart; the code, phone-change and login
                // requests do not set it.
                params1.setMultipart(true);

                HttpUtil.getInstance().post(this, params1, new XCallBack<Message>(Message.class) {
                    @Override
                    public void success(String result, Message response) {
                        super.success(result, response);
                        // On success it logs in with the phone currently in the field and the
                        // confirmed password. finish() runs without waiting for the login reply,
                        // whose callback then opens the main screen.
                        if (response.getCode().equals("1")) {
                            showToast("注册成功");
                            userLogin(et_phone.getText().toString().trim(), p1);
                            finish();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * 注册后需要登录
     */
    private void userLogin(final String phone, String pass) {
        // Logs in by password right after sign-up. On code "1" it stores the token and phone in
        // shared preferences, starts MainActivity, and only then calls ActivityManager's clear()
        // and finishes.
        RequestParams params = new RequestParams(UrlUtils.LOGIN_PASS);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", pass);

        HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    showToast("登录成功");
                    SharePreFerencesUtils.putToken(response.getToken());
                    SharePreFerencesUtils.putPhone(phone);
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    ActivityManager.getInstance().clear();
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }

}
