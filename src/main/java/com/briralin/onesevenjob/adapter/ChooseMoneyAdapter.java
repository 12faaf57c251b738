package com.briralin.onesevenjob.adapter;

import android.content.Context;

import com.briralin.onesevenjob.R;

import java.util.List;

/**
 * One salary range per row; the row layout must contain the TextView tv_content.
 */
public class ChooseMoneyAdapter extends CommonAdapter<String> {

    public ChooseMoneyAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_content, s);
    }
}
