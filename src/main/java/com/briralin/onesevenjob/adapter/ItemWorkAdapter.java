/*
 * Shows saved job postings in item_list_job rows with the position, requirements, salary, post
 * date, company name, address and logo. A tap opens JobDetailActivity with the posting's crId. A
 * long press asks for confirmation and then calls unCollect with the saved record's rcId.
 * unCollect posts to the un-collect endpoint and drops the posting from the list and redraws only
 * when the server answers code "1". Any other code shows the server's message and leaves the row.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.bean.CompanyPost;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.Util;

import java.util.List;

import org.xutils.http.RequestParams;

public class ItemWorkAdapter extends CommonAdapter<CompanyPost> {
    /**
     * Same list that is passed to the parent, so removing from it changes what the adapter shows.
     */
    private List<CompanyPost> datas;
    private Context context;

    public ItemWorkAdapter(Context context, List<CompanyPost> datas) {
        super(context, datas, R.layout.item_list_job);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public void convert(BaseViewHolder holder, final CompanyPost companyPost, final int position) {
        holder.setText(R.id.tv_post, companyPost.getRecruitment().getPositionName());
        holder.setText(R.id.tv_experience, companyPost.getRecruitment().getSeniorityRequired());
        holder.setText(R.id.tv_education, companyPost.getRecruitment().getDegreeRequired());
        holder.setText(R.id.tv_money, "￥" + companyPost.getRecruitment().getSalaryRange());
        holder.setText(R.id.tv_date, companyPost.getRecruitment().getPostDate());
        holder.setText(R.id.tv_welfare, companyPost.getCom().getCompanyName());
        holder.setText(R.id.tv_address, companyPost.getCom().getAddressRange());
        // The logo is requested at 100 by 100.
        ImageUtils.loadNetWorkImage(context, companyPost.getCom().getLogoPath(), (ImageView) holder.getView(R.id.iv_logo), false, 100, 100);

        holder.getView(R.id.linear).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DialogTips(context, "是否删除该收藏", new DialogTips.OnClickYes() {
                    @Override
                    public void onClickYes() {
                        unCollect(companyPost.getCollect().getRcId(), companyPost);
                    }

                });
                // Returning true consumes the long press, so the click listener below does not
                // also fire and open the detail page.
                return true;
            }
        });
        holder.getView(R.id.linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JobDetailActivity.class);
                intent.putExtra("crId", companyPost.getRecruitment().getCrId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The context must be a BaseActivity, since the token is read by casting it; the token and
     * rcId are sent as POST body parameters.
     */
    private void unCollect(String rcId, final CompanyPost companyPost) {
        RequestParams params = new RequestParams(UrlUtils.UN_COLLECT);
        params.addBodyParameter("rcId", rcId);
        params.addBodyParameter("tokenContent", ((BaseActivity) context).tokenContent);
        HttpUtil.getInstance().post(context, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    Util.showToast(context, "删除成功");
                    // Removes by object rather than by index, so the matching posting is dropped
                    // even if positions changed while the request was pending.
                    datas.remove(companyPost);
                    notifyDataSetChanged();
                } else {
                    Util.showToast(context, response.getMessage());
                }
            }
        });
    }
}
