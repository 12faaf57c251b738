/*
 * Fills item_list_job rows from Position records for a single company. Job fields come from each
 * Position, while the address and logo come from the one CommpanyDetail given at construction, so
 * every row shows the same address and logo.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.CommpanyDetail;
import com.briralin.onesevenjob.bean.Position;
import com.briralin.onesevenjob.util.ImageUtils;

import java.util.List;

public class PositionAdapter2 extends CommonAdapter<Position> {
    /**
     * This object is shared by all rows and must be non-null with populated data, because convert
     * dereferences it for every row.
     */
    private CommpanyDetail commpanyDetail;
    private Context context;

    public PositionAdapter2(Context context, List<Position> datas, CommpanyDetail commpanyDetail) {
        super(context, datas, R.layout.item_list_job);
        this.commpanyDetail = commpanyDetail;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Position companyPost, int position) {
        holder.setText(R.id.tv_post, companyPost.getPositionName());
        holder.setText(R.id.tv_experience, companyPost.getSeniorityRequired());
        holder.setText(R.id.tv_education, companyPost.getDegreeRequired());
        holder.setText(R.id.tv_money, "￥" + companyPost.getSalaryRange());
        // Unlike PositionAdapter, this shows the post date exactly as received, with no
        // reformatting.
        holder.setText(R.id.tv_date, companyPost.getPostDate());
        holder.setText(R.id.tv_welfare, companyPost.getCompensationWelfare());
        holder.setText(R.id.tv_address, commpanyDetail.getData().getAddressDetail());
        ImageUtils.loadNetWorkImage(context, commpanyDetail.getData().getLogoPath(), (ImageView) holder.getView(R.id.iv_logo));
    }
}
