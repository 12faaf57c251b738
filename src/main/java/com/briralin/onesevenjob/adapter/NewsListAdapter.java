/*
 * Binds news records into rows of the layout given at construction, writing each record's title
 * and publication time into two text views.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.NewsList;

import java.util.List;

public class NewsListAdapter extends CommonAdapter<NewsList.DataBean.RecordListBean> {
    public NewsListAdapter(Context context, List<NewsList.DataBean.RecordListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, NewsList.DataBean.RecordListBean bean, int position) {
        // The layout must contain tv_title and tv_time views, since both are set on every row.
        holder.setText(R.id.tv_title, bean.getCsTitle());
        holder.setText(R.id.tv_time, bean.getCsPubTime());
    }
}
