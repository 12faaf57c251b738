/*
 * Collects a loan request. The amount comes from ChooseMoneyView through change(), the usage from
 * et_usr and the contact time from a date-time dialog. Pressing tv_next checks for a login token
 * and a name, then borrow() posts the form. On success it opens BorrowMoneyActivity2 with the
 * amount and closes this screen. btn_right leads to BorrowListActivity when logged in, otherwise
 * it only builds a DialogTips.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.dialog.DateTimePickDialog;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.Util;
import com.briralin.onesevenjob.view.ChooseMoneyView;
import com.briralin.onesevenjob.view.popwindows.ChooseDateDetailPopWin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_borrow_money2)
public class BorrowMoneyActivity extends BaseActivity implements ChooseMoneyView.FlashView, View.OnClickListener {
    @ViewInject(R.id.et_usr)
    EditText et_usr;
    @ViewInject(R.id.tv_br_mom2)
    TextView tv_br_mon2;
    @ViewInject(R.id.et_certificate)
    TextView et_certificate;
    @ViewInject(R.id.linear_time)
    LinearLayout linear_time;
    @ViewInject(R.id.choose_money)
    ChooseMoneyView chooseMoneyView;
    @ViewInject(R.id.tv_next)
    TextView tv_next;

    /**
     * Taken from the "name" extra; when empty, submission is refused with a prompt to complete the
     * profile.
     */
    String name;

    /**
     * Pattern of the contact time text. borrow() rewrites its 年, 月 and 日 markers, turning
     * "yyyy年MM月dd日 HH:mm" into "yyyy-MM-dd HH:mm:00" for the server.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private DateTimePickDialog dateTimePickDialog;
    private ChooseDateDetailPopWin chooseDatePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        tvTitle.setText("借钱");
        chooseMoneyView.setFlashView(this);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("查看记录");
        linear_actionbar.setBackgroundColor(ContextCompat.getColor(this,R.color.nocolor));
        // The popup callback accepts a date only when it falls in a later hour than now. Both
        // values are compared as yyyyMMddHH-style numbers, so an earlier or equal hour gives the
        // past-time toast and leaves et_certificate unchanged.
        chooseDatePopupWindow = new ChooseDateDetailPopWin(this, LayoutInflater.from(this).inflate(R.layout.popup_publish_order3_menu, null),
                new ChooseDateDetailPopWin.TextBack() {
                    @Override
                    public void setText(String date) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");
                        String format = simpleDateFormat.format(new Date());
                        long now = Long.parseLong(format);
                        // Removing dashes, 时 and spaces leaves only digits for parseLong. Any
                        // other character left in the string makes it throw NumberFormatException.
                        long choose = Long.parseLong(date.replaceAll("-", "").replaceAll("时", "").replaceAll(" ", ""));
                        if (now < choose) {
                            et_certificate.setText(date);
                        } else {
                            showToast("不能选择过去的时间");
                        }
                    }
                });
        chooseDatePopupWindow.setCurrentDate();
        linear_time.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a branch picks a page to open; only the logged-in btn_right2 case sets
        // it.
        Class<?> cPage = null;
        switch (v.getId()) {
            case R.id.linear_time:
                // The current text seeds the picker. When empty, now formatted with sdf is used
                // instead, so the dialog always receives a string in that pattern.
                String curDateTime = et_certificate.getText().toString();
                if (TextUtils.isEmpty(curDateTime)) {
                    Calendar calendar = Calendar.getInstance();
                    curDateTime = sdf.format(calendar.getTime());// 当前时间
                }
                dateTimePickDialog = new DateTimePickDialog(this, curDateTime);
                dateTimePickDialog.dateTimePicKDialog(et_certificate);
                break;
            case R.id.tv_next:
                // No token means not logged in, so only a login dialog is shown. A missing name
                // blocks borrow() with a toast.
                if (!TextUtils.isEmpty(tokenContent)) {
                    if (!TextUtils.isEmpty(name)) {
                        borrow();
                    } else {
                        Util.showToast(ctx, "请完善个人资料");
                    }
                } else {
                    DialogTips dialogTips = new DialogTips(this);
                    dialogTips.setTitle("您尚未登录，是否登录");
                }
                break;
            case R.id.btn_right2:
                if (!TextUtils.isEmpty(tokenContent)) {
                    cPage = BorrowListActivity.class;
                } else {
                    new DialogTips(this);
                }
                break;
        }
        if (cPage != null) {
            startActivity(new Intent(this, cPage));
        }
    }

    private void borrow() {
        String use = et_usr.getText().toString().trim();
        String time = et_certificate.getText().toString().trim();
        // Converted before validation. The emptiness test below rereads the raw field, because the
        // converted value always ends in ":00" and is never empty.
        time = (time.replace("年", "-").replace("月", "-").replace("日", ""))+":00";
        if (TextUtils.isEmpty(use)) {
            showToast("请输入用途");
        } else if (TextUtils.isEmpty(et_certificate.getText().toString().trim())) {
            showToast("请输入联系时间");
        } else {
            // borrow() is only reached from tv_next after the token was already checked, so this
            // else branch repeats that guard.
            if (!TextUtils.isEmpty(tokenContent)) {
                RequestParams params = new RequestParams(UrlUtils.BORROW_MONEY);
                params.addBodyParameter("tokenContent", tokenContent);
                params.addBodyParameter("ulUsage", use);
                params.addBodyParameter("ulContactTime", time);
                // The amount is the text last written by change(), or the layout default if the
                // slider never moved.
                params.addBodyParameter("ulAmount", tv_br_mon2.getText().toString().trim());
                HttpUtil.getInstance().post(this, params, new XCallBack<Message>(Message.class) {
                    @Override
                    public void success(String result, Message response) {
                        super.success(result, response);
                        if ("1".equals(response.getCode())) {
                            showToast("申请已提交");
                            Intent intent = new Intent(BorrowMoneyActivity.this, BorrowMoneyActivity2.class);
                            intent.putExtra("money",tv_br_mon2.getText().toString().trim());
                            startActivity(intent);
                            // Finishing after starting the result screen removes the form from the
                            // back stack, so Back does not return to an already submitted request.
                            finish();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                });
            } else {
                DialogTips dialogTips = new DialogTips(this);
                dialogTips.setTitle("未登录，是否前往登录");
            }
        }
    }

    /**
     * Called by ChooseMoneyView once setFlashView has registered this activity; the text stored
     * here is what borrow() submits.
     */
    @Override
    public void change(String amount) {
        tv_br_mon2.setText(amount);
    }
}
