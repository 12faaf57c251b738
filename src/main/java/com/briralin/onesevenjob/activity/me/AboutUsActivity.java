/*
 * Shows a fixed title and a version string set in code rather than read from the package, and
 * opens UserNoticeActivity when the linear_about row is tapped. Nothing is loaded from the network
 * or from preferences, so every visit shows the same text.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.linear_about)
    LinearLayout linear_about;
    @ViewInject(R.id.textView_version)
    TextView textView_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The only interactive element on this screen; each tap starts a new UserNoticeActivity.
        linear_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, UserNoticeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tvTitle.setText("17iJob爱工作网");
        // The version text is hard-coded, so it must be edited by hand whenever the app version
        // changes.
        textView_version.setText("17iJob v2.8");
    }
}
