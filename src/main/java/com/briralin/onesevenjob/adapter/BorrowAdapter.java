/*
 * Binds each loan record to an item_borrow row: the amount with a yuan sign, the apply time, and a
 * status icon chosen from the record's process code. Tapping the row opens BorrowDetailActivity
 * with the whole record passed as the "data" extra, so the record type must be Serializable or
 * Parcelable for putExtra to accept it.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.BorrowDetailActivity;
import com.briralin.onesevenjob.bean.UserBorrow;

import java.util.List;

public class BorrowAdapter extends CommonAdapter<UserBorrow.DataBean.RecordListBean> {
    /**
     * Kept so the click listener can build the Intent and start the detail screen.
     */
    private Context context;

    public BorrowAdapter(Context context, List<UserBorrow.DataBean.RecordListBean> datas) {
        super(context, datas, R.layout.item_borrow);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, final UserBorrow.DataBean.RecordListBean data, int position) {
        holder.setText(R.id.tv_lend_money, "￥" + data.getLend().getUlAmount() + "");
        //申请时间
        holder.setText(R.id.tv_call_time, "审核时间：" + data.getLend().getUlApplyTime());
        // Status 0 also replaces the time text with a pending-review label, so those rows show no
        // time; codes other than 0, 1 and 2 leave the icon unchanged.
        switch (data.getLend().getUlIsProcess()) {
            case 0://待审核
                ((ImageView) holder.getView(R.id.iv_type)).setImageResource(R.mipmap.ic_check_1);
                holder.setText(R.id.tv_call_time, "待审核");
                break;
            case 1:
                ((ImageView) holder.getView(R.id.iv_type)).setImageResource(R.mipmap.ic_check_3);
                break;
            case 2:
                ((ImageView) holder.getView(R.id.iv_type)).setImageResource(R.mipmap.ic_check_2);
                break;
        }
        holder.getView(R.id.linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BorrowDetailActivity.class);
                intent.putExtra("data", data);
                context.startActivity(intent);
            }
        });
    }
}
