/*
 * Lets the user pick a language, a reading level and a speaking level from bottom popups, then
 * hands the result back to whichever screen subscribes by posting a Laguage event on EventBus and
 * closing. onCreate reads the "type", "position" and "data" extras, builds the popups in initView,
 * wires the clicks and only then starts the language-list request. That order matters because the
 * request's callback fills laguagePopupWindow, which must already exist. When "type" is "2" the
 * form is prefilled from the passed Laguage, and the posted event is marked as an edit of that
 * position.
 */
package com.briralin.onesevenjob.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.ListData;
import com.briralin.onesevenjob.event.Laguage;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.view.popwindows.LaguagePopupWindow;
import com.briralin.onesevenjob.view.popwindows.ReadPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_education)
public class AddLaguageActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.linear_laguage)
    LinearLayout linear_laguage;
    @ViewInject(R.id.linear_speak)
    LinearLayout linear_speak;
    @ViewInject(R.id.linear_read)
    LinearLayout linear_read;
    @ViewInject(R.id.linear_educationg)
    LinearLayout linear_educationg;

    @ViewInject(R.id.tv_laguage)
    TextView tv_laguage;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.tv_speak)
    TextView tv_speak;
    @ViewInject(R.id.tv_read)
    TextView tv_read;

    /**
     * Both level popups share one three-item list, but each is given its own TextView (tv_read or
     * tv_speak), so a choice lands in the matching row.
     */
    ReadPopupWindow readPopupWindow;
    ReadPopupWindow readPopupWindow_speak;
    LaguagePopupWindow laguagePopupWindow;

    /**
     * Read only when type is "2"; prefilling then relies on the "data" extra having been supplied.
     */
    private Laguage laguage_data;
    private String type;
    /**
     * Defaults to -1 when the extra is absent and is forwarded only for edits.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", -1);
        laguage_data = (Laguage) getIntent().getSerializableExtra("data");
        initView();
        setListener();
        drowdata();
    }
    private void drowdata() {
        // Fetches the language list and maps each returned item to its getBdName() text before
        // giving the list and the title to the language popup. When the response code is not "1"
        // only a "no data" toast is shown, and this request sets no data on the popup.
        RequestParams params = new RequestParams(UrlUtils.GET_LAGUAGE_LIST);
        HttpUtil.getInstance().get(this, params, new XCallBack<ListData>(ListData.class) {
            @Override
            public void success(String result, ListData response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> data = new ArrayList<>();
                    for (int i=0;i<response.getData().size();i++){
                        data.add(response.getData().get(i).getBdName());
                    }
                    laguagePopupWindow.setData(data);
                    laguagePopupWindow.setTitle("语种");
                } else {
                    showToast("暂无数据");
                }
            }
        });
    }

    private void setListener() {
        linear_laguage.setOnClickListener(this);
        linear_read.setOnClickListener(this);
        linear_speak.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void initView() {
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);

        tvTitle.setText("添加语言能力");
        // The isEmpty check runs first, so a missing (null) type falls through to add mode instead
        // of throwing.
        if (!TextUtils.isEmpty(type) && type.equals("2")){
            tvTitle.setText("修改语言能力");
            // Text1 holds the language, Text2 the reading level and Text3 the speaking level;
            // comment() writes them back in the same order.
            tv_laguage.setText(laguage_data.getText1());
            tv_read.setText(laguage_data.getText2());
            tv_speak.setText(laguage_data.getText3());
        }
        // The three levels offered for both reading and speaking: ordinary, good, excellent.
        List<String> data = new ArrayList<String>();
        data.add("一般");
        data.add("良好");
        data.add("优秀");
        readPopupWindow = new ReadPopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_read_speak, null),tv_read);
        readPopupWindow_speak = new ReadPopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_read_speak, null),tv_speak);
        readPopupWindow.setData(data);
        readPopupWindow_speak.setData(data);


        laguagePopupWindow = new LaguagePopupWindow(this, LayoutInflater.from(this).inflate(R.layout.popupwindow_laguage, null),tv_laguage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_laguage:
                // All three popups open at the bottom of the same container, linear_educationg.
                laguagePopupWindow.showAtLocation(linear_educationg, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_read:
                readPopupWindow.showAtLocation(linear_educationg, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_speak:
                readPopupWindow_speak.showAtLocation(linear_educationg, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_right2:
                comment();
                break;
        }
    }

    /**
     * Only the language is required; empty reading or speaking levels are posted as empty strings.
     * A fresh Laguage is built rather than changing laguage_data, and on an edit the flag and
     * position tell the receiver which existing entry to replace.
     */
    private void comment() {
        String laguage = tv_laguage.getText().toString().trim();
        String read = tv_read.getText().toString().trim();
        String speak = tv_speak.getText().toString().trim();
        if (TextUtils.isEmpty(laguage)){
            showToast("请选择语言种类");
        }else {
            Laguage laguage1 = new Laguage();
            laguage1.setText1(laguage);
            laguage1.setText2(read);
            laguage1.setText3(speak);
            if (!TextUtils.isEmpty(type) && type.equals("2")) {
                laguage1.setEdit(true);
                laguage1.setPosition(position);
            }
            EventBus.getDefault().post(laguage1);
            finish();
        }

    }
}
