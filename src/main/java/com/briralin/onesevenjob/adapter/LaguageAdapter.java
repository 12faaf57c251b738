/*
 * Binds either language-skill or job-target entries into item_laguage rows, choosing the labels
 * and the edit screen by whether type is empty. Edit opens AddLaguageActivity or AddTargetActivity
 * with the entry, its position and type "2". Delete asks for confirmation, then removes the entry
 * from the list locally and redraws. A non-empty browse value hides both buttons instead of wiring
 * them.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.AddLaguageActivity;
import com.briralin.onesevenjob.activity.me.AddTargetActivity;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.Laguage;

import java.util.List;

public class LaguageAdapter extends CommonAdapter<Laguage> {
    public static final String TYPE_TAGET = "1";
    /**
     * Passed as the "type" extra to the edit screens.
     */
    public static final String TYPE = "2";
    public static final String TYPE_BROWSE = "3";
    private List<Laguage> datas;
    private Context context;
    /**
     * Empty or null means language rows; any other value means job-target rows, where text1 to
     * text3 hold the post, city and salary.
     */
    private String type;
    /**
     * Left null by the three-argument constructor, which keeps edit and delete active.
     */
    private String isBrowse;

    public LaguageAdapter(Context context, List<Laguage> datas, String type,String browse) {
        super(context, datas, R.layout.item_laguage);
        this.context = context;
        this.type = type;
        this.datas = datas;
        this.isBrowse=browse;
    }

    public LaguageAdapter(Context context, List<Laguage> datas, String type) {
        super(context, datas, R.layout.item_laguage);
        this.context = context;
        this.type = type;
        this.datas = datas;
    }

    @Override
    public void convert(BaseViewHolder holder, Laguage laguage, final int position) {
        Class c;
        if (TextUtils.isEmpty(type)) {
            holder.setText(R.id.tv_1, "外语能力：" + laguage.getText1());
            holder.setText(R.id.tv_2, "读写能力：" + laguage.getText2());
            holder.setText(R.id.tv_3, "听说能力：" + laguage.getText3());
            c = AddLaguageActivity.class;
        } else {
            holder.setText(R.id.tv_1, "期待岗位：" + laguage.getText1());
            holder.setText(R.id.tv_2, "工作城市：" +laguage.getText2());
            holder.setText(R.id.tv_3, "期待薪资：" + laguage.getText3());
            c = AddTargetActivity.class;
        }
        if (TextUtils.isEmpty(isBrowse)){
            final Class finalC = c;
            holder.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, finalC);
                    intent.putExtra("type", TYPE);
                    intent.putExtra("position", position);
                    // Reads the list at click time using the position captured at bind, so the
                    // edit screen gets whatever entry is currently at that index.
                    intent.putExtra("data", datas.get(position));
                    context.startActivity(intent);
                }
            });
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogTips(context, "确定删除？", new DialogTips.OnClickYes() {
                        @Override
                        public void onClickYes() {
                            // The list is the one given to the parent, so removing from it and
                            // notifying drops the row.
                            datas.remove(position);
                            LaguageAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
        }else {
            holder.getView(R.id.tv_update).setVisibility(View.GONE);
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        }
    }
}
