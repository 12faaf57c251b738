/*
 * Fills each item_msg row with one message record's content and publish time as plain text; rows
 * get no click handling, and the rows shown are whatever list the caller passed to the parent.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.OtherMsg;

import java.util.List;

public class MsgAdapter extends CommonAdapter<OtherMsg.DataBean.RecordListBean> {

    private Context context;

    public MsgAdapter(Context context, List<OtherMsg.DataBean.RecordListBean> datas) {
        super(context, datas, R.layout.item_msg);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, OtherMsg.DataBean.RecordListBean result, int position) {
        holder.setText(R.id.tv_content, result.getSnContent());
        holder.setText(R.id.tv_time, result.getSnPubTime());
    }
}
