/*
 * Lists the user's resumes in item_list_me rows with the avatar, name and a default marker, plus
 * delete, browse, edit and set-default actions. Browse and edit open BrowseResumeActivity or
 * AddActivity with the resume's reId, and edit also sends type "1". Delete and set-default each
 * ask for confirmation, then post to the server with the token read from the hosting BaseActivity.
 * Neither changes the list here. On server code "1" they post a RefreshEvent on the default
 * EventBus so that subscribers reload the data.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.AddActivity;
import com.briralin.onesevenjob.activity.me.BrowseResumeActivity;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.Resume;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.RefreshEvent;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class MyResumeAdapter extends CommonAdapter<Resume> {
    /**
     * Same list the parent holds; used for index lookups when deleting or setting the default.
     */
    private List<Resume> datas;
    private Context context;

    public MyResumeAdapter(Context context, List<Resume> datas) {
        super(context, datas, R.layout.item_list_me);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, final Resume recordListBean, final int position) {
        ImageUtils.loadNetWorkImage(context, recordListBean.getHeadPortrait(), (ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, recordListBean.getResumeName());
        // An isDefault of 1 marks the current default: the label turns black and is disabled so it
        // cannot be set again. Every other value shows a blue, enabled set-default label.
        if (1 == (recordListBean.getIsDefault())) {
            holder.setText(R.id.tv_default, "默认简历");
            ((TextView) holder.getView(R.id.tv_default)).setTextColor(ContextCompat.getColor(context, R.color.font_black));
            holder.getView(R.id.tv_default).setEnabled(false);
        } else {
            holder.setText(R.id.tv_default, "设为默认");
            ((TextView) holder.getView(R.id.tv_default)).setTextColor(ContextCompat.getColor(context, R.color.blue));
            holder.getView(R.id.tv_default).setEnabled(true);
        }
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogTips(context, "是否删除简历：" + recordListBean.getResumeName(), new DialogTips.OnClickYes() {
                    @Override
                    public void onClickYes() {
                        // deleteItem runs the request asynchronously, and a plain RefreshEvent is
                        // posted right away without waiting for the reply; a second event follows
                        // on success.
                        deleteItem(position);
                        EventBus.getDefault().post(new RefreshEvent());

                    }
                });
            }
        });
        holder.getView(R.id.tv_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrowseResumeActivity.class);
                intent.putExtra("reId", recordListBean.getReId());
                context.startActivity(intent);
            }
        });
        holder.getView(R.id.tv_edit_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddActivity.class);
                intent.putExtra("reId", recordListBean.getReId());
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });
        holder.getView(R.id.tv_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogTips(context, "是否设置为默认简历", new DialogTips.OnClickYes() {
                    @Override
                    public void onClickYes() {
                        // Looks up the resume by the bound position when the dialog is confirmed,
                        // not the entry captured at bind.
                        setDefault(datas.get(position).getReId());
                    }
                });
            }
        });
    }

    /**
     * Reads reId by index, so position must still be valid in datas. The context must be a
     * BaseActivity because the token is read by casting it.
     */
    private void deleteItem(int position) {
        RequestParams params = new RequestParams(UrlUtils.DELETE_RESUME);
        params.addBodyParameter("reId", datas.get(position).getReId());
        params.addBodyParameter("tokenContent", ((BaseActivity) context).tokenContent);
        HttpUtil.getInstance().post(context, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    Util.showToast(context, "删除成功");
                    RefreshEvent refreshEvent = new RefreshEvent();
                    // The success event has refreshMyMsg set to false, unlike the one posted at
                    // confirmation, which keeps its default value.
                    refreshEvent.setRefreshMyMsg(false);
                    EventBus.getDefault().post(refreshEvent);
                } else {
                    Util.showToast(context, response.getMessage());
                }
            }
        });
    }

    /**
     * Public, so callers outside the row can mark a resume as default by its reId. It needs the
     * same BaseActivity context for the token, and the shown default only changes once a refresh
     * reloads the list.
     */
    public void setDefault(String reId) {
        RequestParams params = new RequestParams(UrlUtils.SET_DEFAUFT);
        params.addBodyParameter("tokenContent", ((BaseActivity) context).tokenContent);
        params.addBodyParameter("reId", reId);
        HttpUtil.getInstance().post(context, params, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    Util.showToast(context, "设置成功");
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.setRefreshMyMsg(false);
                    EventBus.getDefault().post(refreshEvent);
                } else {
                    Util.showToast(context, response.getMessage());
                }
            }
        });
    }
}
