/*
 * Shows placeholder rows in the fixed item_no_data layout; convert binds nothing, so the list's
 * string values are never read.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;

import com.briralin.onesevenjob.R;

import java.util.List;

public class NoDataAdapter extends CommonAdapter<String> {
    public NoDataAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.item_no_data);
    }

    @Override
    public void convert(BaseViewHolder holder, String s, int position) {

    }
}
