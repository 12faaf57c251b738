/*
 * Shows strings in a caller-chosen layout, with optional hiding of the arrow and a single checked
 * row marked by the iv_yes view.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.view.View;

import com.briralin.onesevenjob.R;

import java.util.List;

public class TextAdapter extends CommonAdapter<String> {
    private boolean isNoArrow = false;
    private Context context;

    public TextAdapter(Context context, List<String> datas, int layout) {
        super(context, datas, layout);
        this.context = context;
    }

    public TextAdapter(Context context, List<String> datas, int layout, boolean isNoArrow) {
        super(context, datas, layout);
        this.isNoArrow = isNoArrow;
    }

    @Override
    public void convert(BaseViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_content, s);
        // The arrow is only ever hidden here and never made visible again.
        if (isNoArrow) {
            holder.getView(R.id.iv_arrow).setVisibility(View.GONE);
        }
        // While choose is -1, iv_yes visibility is left untouched; after setChoose, only the row
        // at that position shows it and every other row hides it.
        if (choose != -1) {
            if (choose == position)
                holder.getView(R.id.iv_yes).setVisibility(View.VISIBLE);
            else
                holder.getView(R.id.iv_yes).setVisibility(View.GONE);
        }
    }

    private int choose = -1;

    /**
     * Passing -1 stops convert from touching iv_yes at all, rather than hiding it on every row.
     */
    public void setChoose(int position) {
        this.choose = position;
        this.notifyDataSetChanged();
    }
}
