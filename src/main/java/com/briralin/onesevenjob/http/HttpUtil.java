/*
 * Sends xUtils GET and POST requests through one shared instance, after checking connectivity and
 * skipping any request whose URI is already in the static pending list. Each call needs a Context
 * that is a BaseActivity. With no network it shows a toast and closes that activity's progress and
 * refresh. When it sends, it hands the context and URI to the XCallBack, which handles the reply
 * later. The flag set through setIsShow covers only the next request, because both get and post
 * reset it to true. Either method returns null when nothing was sent.
 */
package com.briralin.onesevenjob.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {
    private static HttpUtil httpUtil;
    private int timeOut = 20000;
    private boolean isShow = true;
    /**
     * Holds the URIs currently being dispatched. It is created only in getInstance, so get and
     * post need an instance obtained from there.
     */
    private static List<String> list;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
            list = new ArrayList<>();
        }
        return httpUtil;
    }

    /**
     * Returns the shared instance for chaining. For example,
     * getInstance().setIsShow(false).post(...) suppresses the progress dialog for that one post.
     */
    public HttpUtil setIsShow(boolean show) {
        isShow = show;
        return httpUtil;
    }

    /**
     * get请求
     */
    public Callback.Cancelable get(Context context, RequestParams params, XCallBack xCallBack) {
        Callback.Cancelable result = null;
        if (!isNetworkAvailable(context)) {
            Util.showToast(context, "无网络，请检查您的网络");
            ((BaseActivity) context).dismissLoadProgress();
            ((BaseActivity) context).closeRefresh();
        } else {
            params.setConnectTimeout(timeOut);
            // A URI already in the list makes the method return null without sending. A URI stays
            // in the list only from here until the dispatch call below returns.
            if (!list.contains(params.getUri())) {
                list.add(params.getUri());
                xCallBack.setContext(context);
                xCallBack.setUrl(params.getUri());
                Log.e("taggg", "get.params=" + params.toString());
                if (isShow) {
                }
                isShow = true;
                synchronized (this) {
                    result = x.http().get(params, xCallBack);
                    list.remove(params.getUri());
                }
            }
        }
        return result;
    }

    /**
     * post请求
     */
    public Callback.Cancelable post(Context context, RequestParams params, XCallBack xCallBack) {
        Callback.Cancelable result = null;
        if (!isNetworkAvailable(context)) {
            Util.showToast(context, "无网络，请检查您的网络");
            ((BaseActivity) context).dismissLoadProgress();
            ((BaseActivity) context).closeRefresh();
        } else {
            if (!list.contains(params.getUri())) {
                list.add(params.getUri());
                params.setConnectTimeout(timeOut);
                xCallBack.setContext(context);
                xCallBack.setUrl(params.getUri());
                xCallBack.setIsShow(isShow);
                Log.e("taggg", "post.params=" + params.toString());
                // Progress is shown only when the activity is not already refreshing and isShow is
                // set. The callback receives the same flag.
                if (!((BaseActivity) context).isRefresh() && isShow) {
                    ((BaseActivity) context).showLoadProgress();
                }
                synchronized (this) {
                    result = x.http().post(params, xCallBack);
                    list.remove(params.getUri());
                    isShow = true;
                }
            }
        }
        return result;
    }


    /**
     * 检测是否有网络
     *
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Log.i("NetWorkState", "Unavailabel");
            return false;
        } else {
            // Returns true at the first network whose state is CONNECTED. A null manager, a null
            // array or no connected entry all give false.
            NetworkInfo[] net = cm.getAllNetworkInfo();
            if (net != null) {
                for (int i = 0; i < net.length; i++) {
                    if (net[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetWorkState", "Availabel");
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
