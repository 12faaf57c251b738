/*
 * Renders notice records into item_msg rows, putting each record's content text and time into the
 * row's tv_content and tv_time views.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.Notice;

import java.util.List;

public class NoticeAdapter extends CommonAdapter<Notice.DataBean.RecordListBean> {
    private Context context;

    public NoticeAdapter(Context context, List<Notice.DataBean.RecordListBean> datas) {
        super(context, datas, R.layout.item_msg);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Notice.DataBean.RecordListBean result, int position) {
        // Both values are passed straight to the views with no null handling or formatting.
        holder.setText(R.id.tv_content, result.getBmContent());
        holder.setText(R.id.tv_time, result.getBmTime());
    }
}
