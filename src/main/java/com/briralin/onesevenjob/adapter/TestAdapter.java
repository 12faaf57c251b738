/*
 * Adapter over a static string list shared by all instances, filled with sample values, whose
 * convert binds nothing.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter extends CommonAdapter<String> {
    private CommonAdapter mAdapter;
    private static List<String> mDatas = new ArrayList<>();

    public TestAdapter(Context context, int layoutId) {
        super(context, mDatas, layoutId);
        // Only the first construction finds the static list empty and fills it; later instances
        // reuse those seven items and add none.
        if (mDatas.size() == 0) {
            mDatas.add("a");
            mDatas.add("b");
            mDatas.add("c");
            mDatas.add("c");
            mDatas.add("c");
            mDatas.add("c");
            mDatas.add("c");
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(BaseViewHolder holder, String s, int position) {

    }
}
