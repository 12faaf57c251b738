/*
 * Runs the login screen, which offers phone-number login in two modes and sign-in through QQ,
 * WeChat and Sina Weibo. The "type" intent extra picks the mode: when it is absent the user logs
 * in with a password, and when it is present the user logs in with an SMS code. Switching modes
 * restarts the activity with the extra added or left out. Phone logins go through judge, then post
 * to the server, and on code "1" store the token and phone before opening MainActivity.
 * Third-party logins authorize through ShareSDK, load the avatar, upload it as a JPEG together
 * with the platform id, and then go to MainActivity or BindActivity depending on whether the
 * server returned a phone. data_sign carries the signature from getCode to the code login.
 */
package com.briralin.onesevenjob.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.BindActivity;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.User;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.listener.MyPlatformActionListener;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.briralin.onesevenjob.util.ShareUtil;
import com.briralin.onesevenjob.util.Util;
import com.briralin.onesevenjob.view.GetCodeButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * This is the only value this class puts into the "type" extra. Any non-empty value selects
     * code-login mode, because the other methods only test whether type is null or empty.
     */
    public static final String TYPE_ONE = "1";

    @ViewInject(R.id.et_phone)
    EditText et_phone;//手机号码输入框

    @ViewInject(R.id.et_password)
    EditText et_password;//密码输入框

    @ViewInject(R.id.tv_register)
    TextView tv_register;//注册

    @ViewInject(R.id.tv_login)
    TextView tv_login;//登录

    @ViewInject(R.id.tv_get_code)
    GetCodeButton tv_get_code;//获取验证码

    @ViewInject(R.id.tv_forget)
    TextView tv_forget;//忘记密码

    @ViewInject(R.id.tv_no_login)
    TextView tv_no_login;//免登录

    @ViewInject(R.id.tv_login_type)
    TextView tv_login_type;//登陆类型 手机验证 还是密码登录

    @ViewInject(R.id.iv_qq)
    ImageView iv_qq;//qq

    @ViewInject(R.id.iv_wechar)
    ImageView iv_wechar;//微信

    @ViewInject(R.id.iv_sina)
    ImageView iv_sina;//新浪微博

    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;//输入框图标

    @ViewInject(R.id.iv_login_head)
    ImageView iv_login_head;//头像

    /**
     * Null or empty means password mode, and anything else means code mode. It is read once in
     * onCreate and never reassigned. Changing mode relaunches the activity instead.
     */
    private String type;//登录类型，密码登录还是 验证码登录获取码
    /**
     * Set only by a successful getCode response and sent as "scoSign" with a code login. It stays
     * null if the user logs in before a code request has succeeded.
     */
    private String data_sign;// 验证码的 签名

    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    long waitTime = 2000;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives a difference far above 2000 and shows the toast.
     */
    long touchTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole login screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Initializes ShareSDK before any ShareUtil.login call can be made. onDestroy stops it
        // again.
        ShareSDK.initSDK(this);
        // Must be read before initView, because the mode decides which hints, input types and
        // buttons are shown.
        type = getIntent().getStringExtra("type");

        initView();

        setListener();

    }

    private void setListener() {
        tv_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_no_login.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_wechar.setOnClickListener(this);
        iv_sina.setOnClickListener(this);
    }


    private void initView() {

        // In password mode the label offers switching to phone verification, and the second field
        // masks its text as a password.
        if (type == null) {
            tv_login_type.setText("手机验证登录");
            et_password.setHint("请输入密码");
            et_password.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            // In code mode the screen shows the get-code button, uses a phone keypad for the
            // number and hides "forgot password". The password field is reused to enter the code.
            iv_pic.setImageResource(R.mipmap.ic_phone_phone);
            tv_get_code.setVisibility(View.VISIBLE);
            tv_login_type.setText("密码登录");
            et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            tv_forget.setVisibility(View.GONE);
            et_password.setHint("请输入验证码");

        }
        // The mode-switch label gets its listener here instead of in setListener. It still ends up
        // in the same onClick.
        tv_login_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Holds the target for plain navigation cases, which are launched after the switch. Cases
        // that navigate or post requests themselves leave it null.
        Class clazz = null;
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                getCode();
                break;
            case R.id.tv_no_login://免登录
                clazz = MainActivity.class;
                // finish() only marks the activity as finishing, so the MainActivity start at the
                // end of onClick still happens.
                finish();
                break;
            case R.id.tv_login_type://切换登录方式
                // Relaunches this activity in the other mode. An empty type adds TYPE_ONE to
                // switch to code mode, and otherwise no extra is added, which switches to password
                // mode. finish() drops the old instance so Back does not return to it.
                Intent intent = new Intent(this, LoginActivity.class);
                if (TextUtils.isEmpty(type)) {
                    intent.putExtra("type", TYPE_ONE);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.tv_forget://忘记密码
                clazz = ForgetPWActivity.class;
                break;
            case R.id.tv_login://登陆
                userLogin();
                break;
            case R.id.tv_register://注册
                clazz = RegisterActivity.class;
                break;
            //--------------------第三方登陆--------------------
            case R.id.iv_qq:
                // The progress indicator is shown before authorization starts. The rest of the QQ
                // flow runs in MyOnComplete once the platform returns its user info map.
                showLoadProgress();
                ShareUtil.login(QQ.NAME, new MyPlatformActionListener(this) {
                    @Override
                    public void MyOnComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                        super.MyOnComplete(platform,i,hashMap);
                        // The flow continues only when the map's "figureurl_qq_1" avatar URL is
                        // non-empty. With an empty URL no login request is sent.
                        if (!TextUtils.isEmpty(hashMap.get("figureurl_qq_1").toString())) {
                            // Loads the avatar into iv_login_head at 200x200. The server request
                            // is built only inside onXSuccess, so if the image load fails no QQ
                            // login is posted.
                            ImageUtils.loadNetWorkImage(ctx, hashMap.get("figureurl_qq_1").toString(), iv_login_head, true, 200, 200, new ImageUtils.OnXSuccessListener() {
                                @Override
                                public void onXSuccess(Drawable result) {
                                    RequestParams rp = new RequestParams(UrlUtils.QQ_LOGIN);
                                    // The QQ account is identified to the server by the user id
                                    // stored in the platform database.
                                    String qqNumber = platform.getDb().getUserId();
                                    rp.addBodyParameter("uQqId", qqNumber);
                                    try {
                                        // The avatar is attached only when the static
                                        // ImageUtils.bitmap is non-null. It is written at JPEG
                                        // quality 100 to OneSevenImg under the external cache
                                        // directory, named after the platform, so each platform
                                        // overwrites its own file. If an IOException occurs it is
                                        // printed and the request still goes out without "pic".
                                        if (ImageUtils.bitmap != null) {
                                            File dir = new File(getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            File files = new File(dir, QQ.NAME + ".jpg");
                                            FileOutputStream out = new FileOutputStream(files);
                                            ImageUtils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();
                                            rp.addBodyParameter("pic", files);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Multipart encoding is needed for the "pic" file part. It is
                                    // set even when no file was added.
                                    rp.setMultipart(true);

                                    HttpUtil.getInstance().post(ctx, rp, new XCallBack<User>(User.class) {
                                        @Override
                                        public void success(String result, User response) {
                                            super.success(result, response);
                                            // On code "1" the token and the platform user name are
                                            // stored. If the server data holds a phone number it
                                            // is saved too and MainActivity opens. Otherwise
                                            // BindActivity opens. Both branches finish this
                                            // screen. Any other code shows the server message and
                                            // stays here.
                                            if ("1".equals(response.getCode())) {
                                                SharePreFerencesUtils.putToken(response.getTokenContent());
                                                SharePreFerencesUtils.putNickName(platform.getDb().getUserName());
                                                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getuPhone())) {
                                                    SharePreFerencesUtils.putPhone(response.getData().getuPhone());
                                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                } else {
                                                    startActivity(new Intent(LoginActivity.this, BindActivity.class));
                                                }
                                                finish();
                                            } else {
                                                Util.showToast(ctx, response.getMessage());
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.iv_wechar:
                showLoadProgress();
                ShareUtil.login(Wechat.NAME, new MyPlatformActionListener(this) {
                    @Override
                    public void MyOnComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
                        super.MyOnComplete(platform, i, hashMap);
                        // WeChat reads the avatar from "headimgurl". As with QQ, nothing is posted
                        // unless that URL is non-empty and the image loads.
                        if (!TextUtils.isEmpty(hashMap.get("headimgurl").toString())) {
                            ImageUtils.loadNetWorkImage(ctx, hashMap.get("headimgurl").toString(), iv_login_head, true, 200, 200, new ImageUtils.OnXSuccessListener() {
                                @Override
                                public void onXSuccess(Drawable result) {
                                    RequestParams rp = new RequestParams(UrlUtils.WECHAT_LOGIN);
                                    // Unlike QQ and Weibo, the WeChat id comes from the map's
                                    // "openid" entry. That is why hashMap is declared final, so
                                    // the inner listener can read it.
                                    String wexinNumber = hashMap.get("openid").toString();
                                    rp.addBodyParameter("uWechatId", wexinNumber);

                                    try {
                                        if (ImageUtils.bitmap != null) {
                                            File dir = new File(getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            File files = new File(dir, Wechat.NAME + ".jpg");
                                            FileOutputStream out = new FileOutputStream(files);
                                            ImageUtils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();
                                            rp.addBodyParameter("pic", files);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    rp.setMultipart(true);

                                    HttpUtil.getInstance().post(ctx, rp, new XCallBack<User>(User.class) {
                                        @Override
                                        public void success(String result, User response) {
                                            super.success(result, response);
                                            if ("1".equals(response.getCode())) {
                                                SharePreFerencesUtils.putToken(response.getTokenContent());
                                                SharePreFerencesUtils.putNickName(platform.getDb().getUserName());
                                                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getuPhone())) {
                                                    SharePreFerencesUtils.putPhone(response.getData().getuPhone());
                                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                } else {
                                                    startActivity(new Intent(LoginActivity.this, BindActivity.class));
                                                }
                                                finish();
                                            } else {
                                                Util.showToast(ctx, response.getMessage());
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.iv_sina:
                showLoadProgress();
                ShareUtil.login(SinaWeibo.NAME, new MyPlatformActionListener(this) {
                    @Override
                    public void MyOnComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                        super.MyOnComplete(platform, i, hashMap);
                        // Weibo takes the avatar from "profile_image_url". Its account id is the
                        // platform user id, sent as "uWebId" to LOGIN_BY_WEB. The file handling
                        // and response handling match QQ.
                        if (!TextUtils.isEmpty(hashMap.get("profile_image_url").toString())) {
                            ImageUtils.loadNetWorkImage(ctx, hashMap.get("profile_image_url").toString(), iv_login_head, true, 200, 200, new ImageUtils.OnXSuccessListener() {
                                @Override
                                public void onXSuccess(Drawable result) {
                                    RequestParams rp = new RequestParams(UrlUtils.LOGIN_BY_WEB);
                                    String weiboNumnber = platform.getDb().getUserId();
                                    rp.addBodyParameter("uWebId", weiboNumnber);
                                    try {
                                        if (ImageUtils.bitmap != null) {
                                            File dir = new File(getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            File files = new File(dir, SinaWeibo.NAME + ".jpg");
                                            FileOutputStream out = new FileOutputStream(files);
                                            ImageUtils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();
                                            rp.addBodyParameter("pic", files);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    rp.setMultipart(true);
                                    HttpUtil.getInstance().post(ctx, rp, new XCallBack<User>(User.class) {
                                        @Override
                                        public void success(String result, User response) {
                                            super.success(result, response);
                                            if ("1".equals(response.getCode())) {
                                                SharePreFerencesUtils.putToken(response.getTokenContent());
                                                SharePreFerencesUtils.putNickName(platform.getDb().getUserName());

                                                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getuPhone())) {
                                                    SharePreFerencesUtils.putPhone(response.getData().getuPhone());
                                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                } else {
                                                    startActivity(new Intent(LoginActivity.this, BindActivity.class));
                                                }
                                                finish();
                                            } else {
                                                Util.showToast(ctx, response.getMessage());
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Reached for register, forgot-password and skip-login. These open their screen on top,
        // except skip-login, which has already called finish.
        if (clazz != null) {
            startActivity(new Intent(this, clazz));
        }
    }

    /**
     * 检查输入后登录
     */
    private void userLogin() {
        // judge shows its own prompt and returns false when a field is empty, so no request is
        // sent in that case.
        boolean isJudge = judge();
        if (isJudge) {
            // Password mode posts the trimmed phone and password to LOGIN_PASS.
            if (TextUtils.isEmpty(type)) {
                RequestParams requestParams = new RequestParams(UrlUtils.LOGIN_PASS);
                requestParams.addBodyParameter("phone", et_phone.getText().toString().trim());
                requestParams.addBodyParameter("password", et_password.getText().toString().trim());
                HttpUtil.getInstance().post(this, requestParams, new XCallBack<Message>(Message.class) {
                    @Override
                    public void success(String result, Message response) {
                        super.success(result, response);
                        // A null response is ignored. On success the token and the phone text, as
                        // read when the response arrives, are saved before MainActivity opens.
                        if (response != null && "1".equals(response.getCode())) {
                            showToast("登录成功");
                            SharePreFerencesUtils.putToken(response.getToken());
                            SharePreFerencesUtils.putPhone(et_phone.getText().toString().trim());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else if (response != null) {
                            showToast(response.getMessage());
                        }
                    }
                });
            } else {
                // Code mode sends the second field as "code" together with data_sign from the last
                // successful getCode.
                RequestParams requestParams = new RequestParams(UrlUtils.LOGIN_PASS_CODE);
                requestParams.addBodyParameter("phone", et_phone.getText().toString().trim());
                requestParams.addBodyParameter("code", et_password.getText().toString().trim());
                requestParams.addBodyParameter("scoSign", data_sign);
                HttpUtil.getInstance().post(this, requestParams, new XCallBack<Message>(Message.class) {
                    @Override
                    public void success(String result, Message response) {
                        super.success(result, response);
                        if ("1".equals(response.getCode())) {
                            showToast("登录成功");
                            SharePreFerencesUtils.putToken(response.getToken());
                            SharePreFerencesUtils.putPhone(et_phone.getText().toString().trim());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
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
     * Checks the phone before the second field, so when both are empty only the phone prompt
     * appears. For example, phone "138" with a password of "  " trims to empty and shows the
     * password or code prompt, returning false. The prompt wording depends on the mode.
     */
    private boolean judge() {
        boolean isJudge = false;
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (TextUtils.isEmpty(type)) {
                showToast("请输入账户名");
            } else {
                showToast("请输入手机号码");
            }
        } else if (TextUtils.isEmpty(password)) {
            if (TextUtils.isEmpty(type)) {
                showToast("请输入密码");
            } else {
                showToast("请输入验证码");
            }
        } else {
            isJudge = true;
        }
        return isJudge;
    }

    //获取验证码
    public void getCode() {
        // A code is requested only when the trimmed phone text is non-empty.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号码");
        } else {
            // The request URL is GET_CODE with the literal "2" appended.
            String url = UrlUtils.GET_CODE + "2";
            RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("uPhone", et_phone.getText().toString().trim());
            HttpUtil.getInstance().post(this, requestParams, new XCallBack<Message>(Message.class) {
                @Override
                public void success(String result, Message response) {
                    super.success(result, response);
                    // On code "1" the signature is kept for the code login and tv_get_code.start()
                    // is called. A failure code and a network error both call anew() instead.
                    if ("1".equals(response.getCode())) {
                        data_sign = response.getScoSign();
                        tv_get_code.start();
                    } else {
                        showToast(response.getMessage());
                        tv_get_code.anew();
                    }
                }

                @Override
                public void error(Throwable throwable, boolean b) {
                    super.error(throwable, b);
                    tv_get_code.anew();
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN counts, so key repeats and key-up events are ignored. For
        // example, presses at 10000 and 11500 ms are 1500 apart, which is below 2000, so the
        // screen finishes. A second press at 12500 would show the toast again instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) >= waitTime) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
                            .show();
                    touchTime = currentTime;
                } else {
                    finish();
                }
            }
            // Every back event, including key-up, is consumed here, so the default back handling
            // never runs on this screen.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        // Work is posted with runOnUiThread so the toasts appear on the main thread, whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("--------", "ssdfljsdf0349tu83o4ujtoijfij34");
                Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                // The user-info action gets extra toasts that include the platform user name. Any
                // other action gets only the first toast.
                if (action == Platform.ACTION_USER_INFOR) {
                    Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                    showToast("111111111" + platform.getDb().getUserName());
                    Toast.makeText(LoginActivity.this, "sdfjlksjdflk" + platform.getDb().getUserName(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, final int action, final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure toast appears only for the user-info action, but the stack trace is
                // printed for every action.
                if (action == Platform.ACTION_USER_INFOR) {
                    Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                throwable.printStackTrace();

            }
        });

    }

    @Override
    public void onCancel(Platform platform, final int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like onError, this shows a toast only when the cancelled action is the user-info
                // request.
                if (action == Platform.ACTION_USER_INFOR) {
                    Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in onCreate and runs after the base class teardown.
        ShareSDK.stopSDK(this);
    }
}
