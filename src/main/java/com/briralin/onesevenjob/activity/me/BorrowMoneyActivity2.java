/*
 * Confirmation screen shown after a loan request is submitted. It shows the amount from the
 * "money" extra and turns btn_right into a share button, which calls ShareUtil.openShare with the
 * app's share link and picture. ShareSDK is stopped in onDestroy.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.util.ShareUtil;
import com.briralin.onesevenjob.view.popwindows.ChooseDatePopupWindow;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_borrow_money)
public class BorrowMoneyActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Both fields are injected from the same view id tv_money1, so each setText in initView writes
     * to that one TextView.
     */
    @ViewInject(R.id.tv_money1)
    TextView tv_money;
    @ViewInject(R.id.tv_money1)
    TextView tv_money1;
    private String money;
    private ChooseDatePopupWindow chooseDatePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        money = getIntent().getStringExtra("money");
        initView();
        setListener();
    }

    private void setListener() {
        btn_right.setOnClickListener(this);
    }

    private void initView() {
        tvTitle.setText("借钱");
        tv_money1.setText(money);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("分享");
        tv_money.setText(money);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ShareSDK for this context once the screen is destroyed, after any share opened
        // from here has been started.
        ShareSDK.stopSDK(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shares the title "17iJob", the R.string.job text and UrlUtils.SHARE passed as both
            // link arguments, along with UrlUtils.SHAREPIC.
            case R.id.btn_right2:
                ShareUtil.openShare(this, "17iJob",
                        getResources().getString(R.string.job),
                        UrlUtils.SHARE,
                        UrlUtils.SHARE,
                        "17iJob",
                        UrlUtils.SHAREPIC);
                break;
        }
    }
}
