/*
 * Receives an xUtils string response and reads its "code" field. For -1, -2 and -3 it creates a
 * DialogTips prompt, and for -1 with a stored token and for -2 it also clears the stored token,
 * phone and nickname. Any other code is parsed with Gson into the class given at construction and
 * passed to the success hook. HttpUtil sets the context and URL before dispatch, and the context
 * must be a BaseActivity. Subclasses override success, error, cancelled and finished. onFinished
 * closes the activity's progress and refresh first.
 */
package com.briralin.onesevenjob.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.activity.me.AddActivity;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class XCallBack<T> implements org.xutils.common.Callback.CommonCallback<String> {

    private Context context;

    /**
     * Defaults to true. HttpUtil.post overwrites it for each request, while HttpUtil.get leaves it
     * as it was.
     */
    private boolean isShow = true;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    private Class<T> c;

    private String url;

    /**
     * c is the class that Gson parses the whole response into. Passing null skips the code checks
     * and hands success the raw text with a null object.
     */
    public XCallBack(Class c) {
        this.c = c;
    }

    /**
     * get或post请求数据成功
     *
     * @param result
     */
    @Override
    public void onSuccess(String result) {
        Log.e("taggg", "result=" + result);
        // Shows the activity's load progress again under the same test HttpUtil.post uses;
        // onFinished dismisses it.
        if (!((BaseActivity) context).isRefresh() && isShow) {
            ((BaseActivity) context).showLoadProgress();
        }
        // code stays null when the body is not JSON or has no code field, so such replies fall
        // through to Gson parsing.
        String code = null;

        try {
            JSONObject object = new JSONObject(result);
            code = object.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (c != null) {
            // -1 is split on the stored token. With a token, the prompt says the account was
            // logged in elsewhere and the token, phone and nickname are cleared. Without one, the
            // prompt only asks the user to log in. On -1, -2 and -3, success is not called.
            if ("-1".equals(code) && !TextUtils.isEmpty(SharePreFerencesUtils.readToken())) {
                new DialogTips(context).setTitle("您的账号在其他地方登录，是否重新登录");
                SharePreFerencesUtils.putToken("");
                SharePreFerencesUtils.putPhone("");
                SharePreFerencesUtils.putNickName("");
            } else if ("-1".equals(code) && TextUtils.isEmpty(SharePreFerencesUtils.readToken())) {
                new DialogTips(context).setTitle("您尚未登录，请前往登录");
            } else if ("-2".equals(code)) {
                new DialogTips(context).setTitle("账号已过期，请重新登录");
                SharePreFerencesUtils.putToken("");
                SharePreFerencesUtils.putPhone("");
                SharePreFerencesUtils.putNickName("");
            } else if ("-3".equals(code)) {
                // -3 means the user has no résumé; the dialog's yes action opens AddActivity to
                // create one.
                new DialogTips(context, "您暂无简历，是否创建简历", new DialogTips.OnClickYes() {
                    @Override
                    public void onClickYes() {
                        context.startActivity(new Intent(context, AddActivity.class));
                    }
                });
            } else {
                // Any other code, for example "0", parses the whole body into c and passes both
                // the text and the object to success.
                Gson gson = new Gson();
                T t = gson.fromJson(result, c);
                success(result, t);
            }
        } else {
            success(result, null);
        }
    }

    /**
     * get或post请求数据异常
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        error(ex, isOnCallback);
    }

    /**
     * get或post请求被取消
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cancelled(cex);
    }

    /**
     * get或post请求结束
     */
    @Override
    public void onFinished() {
        ((BaseActivity) context).dismissLoadProgress();
        ((BaseActivity) context).closeRefresh();
        // Runs after the activity's progress and refresh are closed, so subclasses find both
        // already dismissed.
        finished();
    }

    /**
     * get或post请求结束
     */
    public void finished() {
    }

    /**
     * get或post请求被取消
     */
    public void cancelled(Callback.CancelledException cex) {
    }

    /**
     * get或post请求数据成功
     */
    public void success(String result, T t) {
    }

    /**
     * get或post请求数据异常
     */
    public void error(Throwable ex, boolean isOnCallback) {
        // By default only logs the URL set by HttpUtil together with the exception; subclasses
        // override this to react.
        Log.e("this link error", url + "\n" + ex);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
