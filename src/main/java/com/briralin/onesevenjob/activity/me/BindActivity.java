/*
 * Binds a phone number through an SMS code. Requesting a code posts the number to the GET_CODE
 * endpoint and keeps the returned scoSign. Submitting needs the phone, the code, that scoSign and
 * the agreement checkbox, then posts to BIND_PHONE or BIND_REGIS_PHONE depending on radio_btn1. On
 * success it stores the new token and phone, posts BindSuccess, opens MainActivity and finishes. A
 * successful code request must come before submitting, because that is the only place scoSign is
 * set.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.BindSuccess;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.briralin.onesevenjob.view.GetCodeButton;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind)
public class BindActivity extends BaseActivity implements View.OnClickListener{
    public static final String TYPE = "1";
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.tv_usernotice)
    TextView tv_usernotice;
    @ViewInject(R.id.tv_finish)
    TextView tv_finish;

    @ViewInject(R.id.cb_is_agree)
    CheckBox cb_agree;
    @ViewInject(R.id.tv_get_code)
    GetCodeButton tv_get_code;

    @ViewInject(R.id.radio_btn1)
    RadioButton radio_btn1;
    @ViewInject(R.id.radio_btn2)
    RadioButton radio_btn2;
    /**
     * Null until a code request returns code "1"; each later success overwrites it, so the sign
     * from the latest request is the one submitted.
     */
    private String scoSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void setListener() {
        tv_get_code.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_usernotice.setOnClickListener(this);
    }

    private void initView() {
        tvTitle.setText("绑定手机");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:
                String phone = et_phone.getText().toString().trim();
                // Only a non-empty input of exactly 11 characters is sent; anything else just
                // shows a toast.
                if (!TextUtils.isEmpty(phone) && phone.length()==11){
                    RequestParams params ;
                    if (radio_btn1.isChecked()) {
                        params = new RequestParams(UrlUtils.GET_CODE + "4");
                    }else {
                        params = new RequestParams(UrlUtils.GET_CODE + "4");
                    }
                    params.addBodyParameter("uPhone",phone);
                    HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
                        @Override
                        public void success(String result, Message response) {
                            super.success(result, response);
                            if ("1".equals(response.getCode())){
                                scoSign = response.getScoSign();
                                // start() runs only after the server accepts the request; both the
                                // failure branch and error() call anew() instead, so the button is
                                // reset for another try.
                                tv_get_code.start();
                            }else {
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
                }else {
                    showToast("请正确输入手机号码");
                }
                break;
            case R.id.tv_usernotice:
                Intent intent = new Intent(this,UserNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_finish://提交
                bindPhone();
                break;
        }
    }

    private void bindPhone() {
        // Checks run in order (phone, code, scoSign, agreement), and only the first failing one is
        // reported.
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号码");
            } else if (TextUtils.isEmpty(code)) {
                showToast("请填写验证码");
            } else if (TextUtils.isEmpty(scoSign)) {
                showToast("请获取验证码");
            } else if (!cb_agree.isChecked()) {
                showToast("请勾选用户协议");
            } else {
                RequestParams params ;
                // radio_btn1 selects BIND_PHONE and any other state selects BIND_REGIS_PHONE; both
                // get the same four body parameters, with tokenContent taken from the base
                // activity.
                if (radio_btn1.isChecked()) {
                    params = new RequestParams(UrlUtils.BIND_PHONE);
                }else {
                    params = new RequestParams(UrlUtils.BIND_REGIS_PHONE);
                }
                params.addBodyParameter("code", code);
                params.addBodyParameter("scoSign", scoSign);
                params.addBodyParameter("phone", phone);
                params.addBodyParameter("tokenContent", tokenContent);
                HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
                    @Override
                    public void success(String result, Message response) {
                        super.success(result, response);
                        if ("1".equals(response.getCode())) {
                            // The stored token is replaced by the one in the response, together
                            // with the bound phone, before the event is posted and MainActivity is
                            // started.
                            SharePreFerencesUtils.putToken(response.getToken());//token
                            SharePreFerencesUtils.putPhone(phone);//phone
                            showToast("绑定成功");
                            BindSuccess bindSuccess = new BindSuccess();
                            bindSuccess.setPhone(phone);
                            EventBus.getDefault().post(bindSuccess);
                            Intent intent = new Intent(ctx, MainActivity.class);
                            ctx.startActivity(intent);
                            finish();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                });

            }
    }
}
