/*
 * Collects a job target made up of the expected post, the work place and the expected salary, and
 * posts it back as a Laguage event tagged with Laguage.TYPE. Address and salary are not picked on
 * this screen. Tapping their rows opens ChooseAddressActivity or ChooseMoneyActivity, and their
 * results come back as AddressFinish and ChooseMoney events delivered on the main thread to
 * setAddrss and setMoney. Registering in onCreate and unregistering in onDestroy limits those
 * deliveries to this screen's lifetime. A "type" of "2" prefills the form and marks the posted
 * event as an edit.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.event.AddressFinish;
import com.briralin.onesevenjob.event.ChooseMoney;
import com.briralin.onesevenjob.event.Laguage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_target)
public class AddTargetActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.linear_address)
    LinearLayout linear_address;
    @ViewInject(R.id.linear_money)
    LinearLayout linear_money;

    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_comment)
    TextView tv_comment;
    @ViewInject(R.id.tv_money)
    TextView tv_money;

    @ViewInject(R.id.et_expect)
    EditText et_expect;

    /**
     * Reuses Laguage as a carrier: Text1 is the expected post, Text2 the address and Text3 the
     * salary.
     */
    private Laguage target_data;
    private String type;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any picker can be opened, so the address and salary results are not
        // missed.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", -1);
        target_data = (Laguage) getIntent().getSerializableExtra("data");
        initView();
        setListener();
    }

    private void setListener() {
        linear_money.setOnClickListener(this);
        linear_address.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void initView() {
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);

        tvTitle.setText("添加求职意向");
        if (!TextUtils.isEmpty(type) && type.equals("2")){
            tvTitle.setText("修改语言能力");
            et_expect.setText(target_data.getText1());
            tv_address.setText(target_data.getText2());
            tv_money.setText(target_data.getText3());
        }
    }

    @Override
    public void onClick(View v) {
        // c stays null for the submit case, so a new activity is started only by the address and
        // salary rows.
        Class c = null;
        switch (v.getId()){
            case R.id.btn_right2:
                comment();
                break;
            case R.id.linear_address:
                c = ChooseAddressActivity.class;
                break;
            case R.id.linear_money:
                c = ChooseMoneyActivity.class;
                break;
        }
        if (c != null) {
            startActivity(new Intent(this, c));
        }
    }

    /**
     * The fields are checked in order (post, address, salary). The first empty one shows its toast
     * and stops, so nothing is posted until all three are filled.
     */
    private void comment() {
        String address = tv_address.getText().toString().trim();
        String money = tv_money.getText().toString().trim();
        String expect = et_expect.getText().toString().trim();
        if (TextUtils.isEmpty(expect)){
            showToast("请填写您期待的岗位");
        }else if (TextUtils.isEmpty(address)){
            showToast("请选择您期待的工作地方");
        }else if (TextUtils.isEmpty(money)){
            showToast("请选择您期待的薪资");
        }else {
            Laguage  laguage = new Laguage();
            laguage.setText1(expect);
            laguage.setText2(address);
            laguage.setText3(money);
            // The type tag separates this entry from the language entries posted by
            // AddLaguageActivity, which never calls setType.
            laguage.setType(Laguage.TYPE);
            if (!TextUtils.isEmpty(type) && type.equals("2")) {
                laguage.setEdit(true);
                laguage.setPosition(position);
            }
            EventBus.getDefault().post(laguage);
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAddrss(AddressFinish addrss){
        // The three parts are joined with no separator, for example a province, city and county
        // shown as one run of text.
        tv_address.setText(addrss.getProvince()+addrss.getCity()+addrss.getCounty());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMoney(ChooseMoney chooseMoney){
        tv_money.setText(chooseMoney.getMoney());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's hold on this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
