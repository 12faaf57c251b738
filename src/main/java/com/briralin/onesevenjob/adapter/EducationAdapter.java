/*
 * Binds either education or work-experience entries into item_education rows, chosen by whether
 * type is empty, and reuses the same Education fields for both kinds. Unless browse is set, each
 * row has an edit action and a delete action. Edit opens AddEducationActivity or AddWorkActivity
 * with the entry, its position and type "2". Delete asks for confirmation, then removes the entry
 * from the list locally and redraws, with no server call here. A non-empty browse value hides both
 * buttons.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.AddEducationActivity;
import com.briralin.onesevenjob.activity.me.AddWorkActivity;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.Education;

import java.util.List;

public class EducationAdapter extends CommonAdapter<Education> {
    private List<Education> datas;
    private Context context;
    /**
     * Empty or null selects education rows; any other value selects work rows.
     */
    private String type;
    /**
     * Stays null with the three-argument constructor, which leaves the rows editable.
     */
    private String isBrowse;
    public static final String TYPE_WORK = "1";
    /**
     * Sent as the "type" extra when editing; it is separate from the adapter's own type field.
     */
    public static final String TYPE = "2";
    public static final String TYPE_BROWSE = "3";

    public EducationAdapter(Context context, List<Education> datas, String type, String borwse) {
        super(context, datas, R.layout.item_education);
        this.context = context;
        this.type = type;
        this.datas = datas;
        this.isBrowse = borwse;
    }

    public EducationAdapter(Context context, List<Education> datas, String type) {
        super(context, datas, R.layout.item_education);
        this.context = context;
        this.type = type;
        this.datas = datas;
    }

    @Override
    public void convert(BaseViewHolder holder, Education education, final int position) {
        Class c = null;
        if (TextUtils.isEmpty(type)) {
            holder.setText(R.id.tv_1, "学历：" + education.getEducation());
            holder.setText(R.id.tv_2, "毕业院校：" + education.getCollege());
            holder.setText(R.id.tv_3, "专业：" + education.getMajor());
            // Education rows have no pay line, so the fourth text view is hidden.
            holder.getView(R.id.tv_4).setVisibility(View.GONE);
            holder.setText(R.id.tv_5, "学习时间：" + education.getTime());
            c = AddEducationActivity.class;
        } else {
            // In work mode the fields carry other meanings: college holds the employer, major the
            // job title and education the job description.
            holder.setText(R.id.tv_1, "工作时间：" + education.getTime());
            holder.setText(R.id.tv_2, "工作企业：" + education.getCollege());
            holder.setText(R.id.tv_3, "职位：" + education.getMajor());
            holder.setText(R.id.tv_4, "税前薪资：" + education.getPay());
            holder.setText(R.id.tv_5, "工作内容：" + education.getEducation());
            c = AddWorkActivity.class;
        }
        if (TextUtils.isEmpty(isBrowse)) {
            final Class finalC = c;
            holder.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, finalC);
                    intent.putExtra("type", TYPE);
                    intent.putExtra("position", position);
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
                            // Removes by index from the same list the parent displays, so the
                            // notify call redraws the list without that entry.
                            datas.remove(position);
                            EducationAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            holder.getView(R.id.tv_update).setVisibility(View.GONE);
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        }
    }
}
