/*
 * Placeholder adapter whose rows come from one static list shared by every instance; convert binds
 * nothing, so each row shows the given layout unchanged.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailAdapter extends CommonAdapter<String> {
    private static List<String> mDatas = new ArrayList<>();

    private CommonAdapter mAdapter;

    public CompanyDetailAdapter(Context context, int layoutId) {
        super(context, mDatas, layoutId);
        // Filling only when the list is empty keeps a second instance from appending seven more
        // entries to the shared list.
        if (mDatas.size() == 0) {
            mDatas.add("a");
            mDatas.add("b");
            mDatas.add("c");
            mDatas.add("c");
            mDatas.add("c");
            mDatas.add("c");
            mDatas.add("c");
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void convert(BaseViewHolder holder, String s, int position) {

    }
}
