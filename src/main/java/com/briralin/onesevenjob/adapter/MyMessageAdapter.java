/*
 * Shows the status of the user's resume deliveries. Each row has the company name and logo, the
 * position, the resume name and salary, and a red dot while the delivery is unread. It also shows
 * a time and a status label chosen by the delivery status code, and every field is set or reset on
 * each bind.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.MyCheckResume;
import com.briralin.onesevenjob.util.ImageUtils;

import java.util.List;

public class MyMessageAdapter extends CommonAdapter<MyCheckResume.DataBean.RecordListBean> {
    private Context context;

    public MyMessageAdapter(Context context, List<MyCheckResume.DataBean.RecordListBean> datas) {
        super(context, datas, R.layout.item_list_message);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, MyCheckResume.DataBean.RecordListBean data, int position) {
        holder.setText(R.id.tv_name, data.getCom().getCompanyName());
        holder.setText(R.id.tv_post, data.getRecr().getPositionName());
        holder.setText(R.id.tv_resume_name, data.getRes().getResumeName());
        holder.setText(R.id.tv_money, "￥" + data.getRecr().getSalaryRange());
        // The logo is requested at 100 by 100.
        ImageUtils.loadNetWorkImage(context, data.getCom().getLogoPath(), (ImageView) holder.getView(R.id.iv_company), false, 100, 100);
        // A read flag of 0 means unread; any other value hides the dot.
        if (data.getDe().getRead() == 0) {
            holder.getView(R.id.red_point).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.red_point).setVisibility(View.GONE);
        }
        // Cleared first, so an unknown status or a null time leaves both fields blank instead of
        // keeping earlier text.
        holder.setText(R.id.tv_time, "");
        holder.setText(R.id.tv_state, "");
        // Codes 0 and 2 show the delivery time; codes 1, 3, 4 and 5 show the check time, with 1
        // and 5 sharing the viewed label.
        switch (data.getDe().getRdDeliveryStatus()) {
            case 0:
                if (data.getDe().getRdDeliveryTime() != null) {
                    // Cuts the time at its last colon to drop the seconds, so 10:15:30 becomes
                    // 10:15.
                    holder.setText(R.id.tv_time, data.getDe().getRdDeliveryTime().substring(0, data.getDe().getRdDeliveryTime().lastIndexOf(":")));
                    holder.setText(R.id.tv_state, "待查看");
                }
                break;
            case 1:
            case 5:
                if (data.getDe().getRdCheckTime() != null) {
                    holder.setText(R.id.tv_time, data.getDe().getRdCheckTime().substring(0, data.getDe().getRdCheckTime().lastIndexOf(":")));
                    holder.setText(R.id.tv_state, "已查看");
                }
                break;
            case 2:
                if (data.getDe().getRdDeliveryTime() != null) {
                    holder.setText(R.id.tv_time, data.getDe().getRdDeliveryTime().substring(0, data.getDe().getRdDeliveryTime().lastIndexOf(":")));
                    holder.setText(R.id.tv_state, "邀请面试");
                }
                break;
            case 3:
                if (data.getDe().getRdCheckTime() != null) {
                    holder.setText(R.id.tv_time, data.getDe().getRdCheckTime().substring(0, data.getDe().getRdCheckTime().lastIndexOf(":")));
                    holder.setText(R.id.tv_state, "已反馈");
                }
                break;
            case 4:
                if (data.getDe().getRdCheckTime() != null) {
                    holder.setText(R.id.tv_time, data.getDe().getRdCheckTime().substring(0, data.getDe().getRdCheckTime().lastIndexOf(":")));
                    holder.setText(R.id.tv_state, "已录用");
                }
                break;
        }
    }
}
