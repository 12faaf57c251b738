/*
 * Collects free-text feedback and submits it. Tapping tv_comment checks that the trimmed text is
 * not empty, then posts the untrimmed text together with tokenContent to ADD_OPINION. A "1" code
 * shows a success toast and closes the screen. Any other code shows the server's message and
 * leaves the text in place for another try.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_opinion)
public class OpinionActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_content)
    EditText et_content;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void setListener() {
        tv_comment.setOnClickListener(this);
    }

    private void initView() {
        tvTitle.setText("意见反馈");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                // The check uses the trimmed text but the untrimmed text is sent. For example, "
                // " is rejected with a prompt, while "ok " is sent as typed, trailing space
                // included.
                String content = et_content.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    showToast("请输入您的建议");
                } else {
                    RequestParams params = new RequestParams(UrlUtils.ADD_OPINION);
                    params.addBodyParameter("ufFeedbackContent", content);
                    params.addBodyParameter("tokenContent", tokenContent);
                    // The request runs with this activity as context. The screen closes only
                    // inside the success callback, and only after a "1" code.
                    HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
                        @Override
                        public void success(String result, Message response) {
                            super.success(result, response);

                            if ("1".equals(response.getCode())) {
                                showToast("反馈成功");
                                finish();
                            } else {
                                showToast(response.getMessage());
                            }

                        }
                    });
                }

                break;
        }
    }
}
