/*
 * Handles password recovery in two steps, using two instances of the same activity chosen by the
 * "type" extra. Step one (type "1", the default) asks the server to send a code to the entered
 * phone, stores the scoSign from that response, and checks the code. On success it starts step two
 * (type "2") with the phone, code and scoSign as extras. Step two reuses the two input fields for
 * the new password and its confirmation, and posts the reset. A successful reset posts an
 * EventFinish on EventBus. Each instance registered for it receives the event on the main thread
 * and finishes, so both steps close together.
 */
package com.briralin.onesevenjob.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.event.EventFinish;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.view.GetCodeButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_pw)
public class ForgetPWActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.tv_get_code)
    GetCodeButton tv_get_code;
    @ViewInject(R.id.et_code)
    EditText et_code;

    /**
     * The "type" extra is compared with these values to pick the step.
     */
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    private String type ;
    @ViewInject(R.id.text1)
    TextView text1;
    @ViewInject(R.id.text2)
    TextView text2;
    /**
     * onCreate replaces this default with the "scoSign" extra, which is null when the extra is
     * absent, until getCode succeeds and stores the server's value.
     */
    private String data_sign = "1";
    /**
     * Both come only from the extras and are only sent by reSetPassWord in step two.
     */
    private String phone_number;
    private String myCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for finishThis to receive the close event. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        data_sign = getIntent().getStringExtra("scoSign");
        phone_number = getIntent().getStringExtra("phone");
        myCode = getIntent().getStringExtra("code");
        if (TextUtils.isEmpty(type)){
            type = TYPE_ONE;
        }
        initView();
        setListener();
    }

    private void setListener(){
        // The title bar's right button acts as Next or Done; onClick identifies it by the id
        // btn_right2.
        btn_right.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }

    private void initView(){
        btn_right.setVisibility(View.VISIBLE);
        // A type other than the two constants leaves the layout's default labels and hints.
        switch (type){
            case TYPE_ONE:{
                tvTitle.setText("忘记密码");
                btn_right.setText("下一步");
            }
            break;
            case TYPE_TWO:{
                // the two inputs are reused for entering and confirming the new password
                tvTitle.setText("重设密码");
                btn_right.setText("完成");
                et_code.setHint("输入新密码");
                et_code.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                et_phone.setHint("请再次输入");
                et_phone.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                text1.setText("输入新密码：");
                btn_right.setText("完成");
                tv_get_code.setVisibility(View.GONE);
                text2.setText("确认新密码：");
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:{
                getCode();
            }
            break;
            case R.id.btn_right2:{
                // Step one only requires a non-empty code; the phone field is sent as entered.
                // Step two requires both fields to be non-empty and equal after trimming, so "abc
                // " and "abc" count as matching.
                if (type.equals(TYPE_ONE)){
                    if (!TextUtils.isEmpty(et_code.getText().toString().trim())){
                        checkCode();
                    }else {
                        showToast("请输入验证码");
                    }
                }else {
                    if (!TextUtils.isEmpty(et_code.getText().toString().trim())&&!TextUtils.isEmpty(et_phone.getText().toString().trim())){
                        if (et_code.getText().toString().trim().equals(et_phone.getText().toString().trim())){
                            reSetPassWord();
                        }else {
                            showToast("两次输入密码不一致");
                        }
                    }else {
                        showToast("请输入新密码");
                    }
                }
            }
            break;
        }
    }

    /**
     * Sends the phone and code carried from step one, both password fields, and the scoSign. Only
     * response code "1" counts as success; any other code shows the server's message.
     */
    private void reSetPassWord(){

        RequestParams params = new RequestParams(UrlUtils.RESET_PASSWORD);
        params.addBodyParameter("phone",phone_number);
        params.addBodyParameter("password",et_code.getText().toString().trim());
        params.addBodyParameter("confirmPass",et_phone.getText().toString().trim());
        params.addBodyParameter("code",myCode);
        params.addBodyParameter("scoSign",data_sign);
        HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    showToast("找回密码成功");
                    EventFinish eventFinish = new EventFinish();
                    eventFinish.setForgetFinish(true);
                    // Both the step-one and step-two instances are registered, so this one post
                    // closes both screens.
                    EventBus.getDefault().post(eventFinish);
                }else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    private void checkCode(){
        // The phone is captured when the check is sent and passed to step two as the "phone"
        // extra.
        final String phone = et_phone.getText().toString().trim();

        RequestParams params = new RequestParams(UrlUtils.CHECK_CODE);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("code",et_code.getText().toString().trim());
        params.addBodyParameter("scoSign",data_sign);
        HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    Intent intent = new Intent(ForgetPWActivity.this, ForgetPWActivity.class);
                    intent.putExtra("type",ForgetPWActivity.TYPE_TWO);
                    intent.putExtra("phone",phone);
                    intent.putExtra("code",et_code.getText().toString().trim());
                    // The scoSign from getCode is passed on so the reset request sends the same
                    // value as the check.
                    intent.putExtra("scoSign",data_sign);
                    startActivity(intent);
                } else {
                    showToast(response.getMessage());
                }
            }
        });
    }


    private void getCode(){
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
            showToast("请输入手机号码");
        } else {
            String path = UrlUtils.GET_CODE + "2";
            RequestParams params = new RequestParams(path);
            params.addBodyParameter("uPhone",et_phone.getText().toString().trim());
            HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
                @Override
                public void success(String result, Message response) {
                    super.success(result, response);
                    if ("1".equals(response.getCode())){

                        showToast("获取验证码成功");
                        // The stored sign is sent later by checkCode. The button's countdown
                        // starts only on success; a failed response or a transport error calls
                        // anew so the button can be used again.
                        data_sign = response.getScoSign();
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It only finishes when forgetFinish is set, so other EventFinish
     * posts are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishThis(EventFinish eventFinish) {
        if (eventFinish.isForgetFinish()) {
            this.finish();
        }
    }

}
