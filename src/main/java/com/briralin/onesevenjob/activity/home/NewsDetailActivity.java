/*
 * Shows one news article whose id arrives in the "id" extra. drowData fetches it, parses the data
 * member into data and fills the title and time, and setWebView renders the HTML content. A
 * progress bar follows loading until MyWebViewClient's onPageFinished swaps in a plain
 * WebChromeClient. It also injects a script that scales every image to the page width. When the
 * activity was opened with the push flag extra, closing the article starts MainActivity.
 */
package com.briralin.onesevenjob.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.NewsList;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.tv_time)
    TextView tv_time;

    @ViewInject(R.id.webview)
    WebView webView;

    @ViewInject(R.id.myProgressBar)
    ProgressBar myProgressBar;

    String id;

    NewsList.DataBean.RecordListBean data;

    /**
     * Non-empty when the launching Intent carries an extra under the inherited ISJPUSH key;
     * finish() checks it.
     */
    public String isPush = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        isPush = getIntent().getStringExtra(ISJPUSH);
        Log.e("tagg", "id="+id+",isPush="+isPush);
        initView();
        // Without an id no request is made and the page stays blank.
        if (!TextUtils.isEmpty(id)) {
            drowData();
        }
    }

    private void drowData() {
        RequestParams requestParams=new RequestParams(UrlUtils.GET_NEWS_DETAIL);
        requestParams.addBodyParameter("csId",id);
        HttpUtil.getInstance().post(this, requestParams, new XCallBack<Message>(Message.class) {

            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    // The base callback parses only into Message, so the raw result is parsed
                    // again to read its data member as a RecordListBean. A missing data member
                    // throws JSONException, which is printed, and the screen stays unchanged.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String content = jsonObject.getString("data");
                        data = new Gson().fromJson(content, NewsList.DataBean.RecordListBean.class);
                        // Nothing is shown when the content is empty. Title and time are set only
                        // when the title is non-empty, but the content is rendered either way.
                        if (data != null && !TextUtils.isEmpty(data.getContent())) {
                            if (!TextUtils.isEmpty(data.getCsTitle())) {
                                tv_title.setText(data.getCsTitle());
                                tv_time.setText(data.getCsPubTime());

                            }
                            setWebView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }


        });
    }

    /**
     * Must run after data is set, because it reads data.getContent().
     */
    private void setWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is removed from the layout. Below that, an INVISIBLE bar is shown
                // again and its progress is updated.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // JavaScript must be on for the image-resizing script injected in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new MyWebViewClient());// WebView加载完成后自动调整图片大小
        String description = data.getContent();
        // The article is an HTML string, so it is loaded directly as text/html in UTF-8 rather
        // than from a URL.
        webView.loadDataWithBaseURL("about：blank", description, "text/html", "utf-8", "");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    }

    private void initView() {
        tvTitle.setText("");
    }


    @Override
    public void finish() {
        super.finish();

        // MainActivity starts after this screen is marked finishing, so leaving an article opened
        // from a push lands on MainActivity.
        if (!TextUtils.isEmpty(isPush)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

    }



    @SuppressLint("JavascriptInterface")
    class MyWebViewClient extends WebViewClient {
        @Override
        @SuppressLint("JavascriptInterface")
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.loadUrl(
                        "javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " +
                                "for(var i=0;i<objs.length;i++) " + "{" + "objs[i].style.width = '100%';" + "objs[i].style.height = 'auto';" + "}" + "})()");

            } else {
                view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height= 'auto';}");

            }
        }

        @Override
        @SuppressLint("JavascriptInterface")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
