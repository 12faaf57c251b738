/*
 * Fills item_list_job rows from CompanyPost items, taking the company name, address range and logo
 * from the nested company and the job details from the nested position. The post date is
 * reformatted to month and day, and ImageUtils loads the logo over the network using the context
 * stored at construction.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.util.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PositionAdapter extends CommonAdapter<CompanyPost> {
    private Context context;

    public PositionAdapter(Context context, List<CompanyPost> datas) {
        super(context, datas, R.layout.item_list_job);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, CompanyPost companyPost, int position) {
        holder.setText(R.id.tv_welfare, companyPost.getCom().getCompanyName());
        holder.setText(R.id.tv_experience, companyPost.getRec().getSeniorityRequired());
        holder.setText(R.id.tv_education, companyPost.getRec().getDegreeRequired());
        holder.setText(R.id.tv_money, "￥" + companyPost.getRec().getSalaryRange());
        // With an empty or null post date, tv_date is not set for this row.
        if (!TextUtils.isEmpty(companyPost.getRec().getPostDate())) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // A string in the yyyy-MM-dd hh:mm:ss pattern is shown as its month and day, each
            // followed by the 月 and 日 suffixes.
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
            Date date = null;
            try {
                date = sdf1.parse(companyPost.getRec().getPostDate());
                holder.setText(R.id.tv_date, sdf2.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.setText(R.id.tv_post, companyPost.getRec().getPositionName());
        holder.setText(R.id.tv_address, companyPost.getCom().getAddressRange());
        ImageUtils.loadNetWorkImage(context, companyPost.getCom().getLogoPath(), (ImageView) holder.getView(R.id.iv_logo));
    }
}
