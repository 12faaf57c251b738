/*
 * Shows a notice screen. It sets a fixed header, then sends a GET request for a user notice
 * record. When the server replies with code "1", it fills the title and body views from the first
 * record returned. Any other code shows the server's message as a toast.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.UserNotice;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 免责声明与用户协议
 */
@ContentView(R.layout.activity_user_notice)
public class UserNoticeActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header goes into tvTitle, which is inherited from BaseActivity. The tv_title field
        // is filled separately, only once the response arrives.
        tvTitle.setText("17iJob免责声明与用户协议");
        RequestParams params = new RequestParams(UrlUtils.GET_USER_NOTICE + "/1");
        HttpUtil.getInstance().get(UserNoticeActivity.this, params, new XCallBack<UserNotice>(UserNotice.class) {

            @Override
            public void success(String result, UserNotice response) {
                super.success(result, response);
                // Only the code "1" counts as success, and only the first record of the returned
                // list is displayed.
                if ("1".equals(response.getCode())) {
                    tv_title.setText(response.getData().get(0).getTitle());
                    tv_content.setText(response.getData().get(0).getUsProtocolContent());
                } else {
                    showToast(response.getMessage());
                }
            }


        });

    }
}
