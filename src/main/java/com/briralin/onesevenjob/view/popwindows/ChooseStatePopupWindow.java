/*
 * Shows a list of work states loaded from the server. When one is tapped, its name goes into the
 * given TextView and the choice is posted back to the server. The constructor finds the list view
 * and starts the load in drowState. On a successful reply the list gets each state's bdName plus a
 * trailing cancel row, and the raw reply is stored through SharePreFerencesUtils. dataState keeps
 * the loaded beans for changeState, which maps a tapped row back to a state id.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.StateType;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.briralin.onesevenjob.util.Util;
import com.briralin.onesevenjob.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

//选择我的状态的对话框
public class ChooseStatePopupWindow extends PublicPopupWindow {
    View listview;
    MyListView myListView;
    Context context;
    TextView tv;

    /**
     * The load starts here, so rows appear only after the reply arrives.
     */
    public ChooseStatePopupWindow(Context context, View listview, TextView tv) {
        super(context, listview);
        this.context = context;
        this.tv = tv;
        this.listview = listview;
        initThis();
        drowState();
    }

    List<StateType.DataBean> dataState;

    private void initThis() {
        setAnimationStyle(R.style.mypopwindow_anim_style);
        myListView = (MyListView) listview.findViewById(R.id.mylistview);
    }

    private void drowState() {
        RequestParams requestParams = new RequestParams(UrlUtils.GET_STATE_TYPE);
        HttpUtil.getInstance().post(context, requestParams, new XCallBack<StateType>(StateType.class) {
            @Override
            public void success(String result, final StateType response) {
                super.success(result, response);
                // Rows are built only for code "1" with data present; any other code shows the
                // server message as a toast and leaves the list unfilled.
                if ("1".equals(response.getCode())) {
                    if (response != null) {
                        if (response.getData() != null) {
                            dataState = response.getData();
                            final List<String> data = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                data.add(response.getData().get(i).getBdName());
                            }
                            // The raw reply text is stored, not the parsed list.
                            SharePreFerencesUtils.putWstate(result);
                            // The cancel row sits at the index equal to the number of states, for
                            // example 3 when there are three states, and is recognised by that
                            // position.
                            data.add("取消");
                            myListView.setAdapter(new TextAdapter(context, data, R.layout.item_province, true));
                            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Tapping the cancel row leaves the TextView unchanged, but
                                    // the popup still closes.
                                    if (position != response.getData().size()) {
                                        tv.setText(data.get(position));
                                    }
                                    //修改我的状态
                                    changeState(position);
                                    // Closing follows changeState for every tap; for the cancel
                                    // row changeState posts nothing because its position is not
                                    // below dataState.size().
                                    ChooseStatePopupWindow.this.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    Util.showToast(context, response.getMessage());
                }
            }
        });
    }

    private void changeState(int position) {
        // Only real state rows send a request; with three states, position 3 (cancel) falls
        // through.
        if (position < dataState.size()) {
            RequestParams requestParams = new RequestParams(UrlUtils.SET_WORK_STATE);
            // The token comes from the host activity, so context must be a BaseActivity; status is
            // the chosen state's bdId as text.
            requestParams.addBodyParameter("tokenContent", ((BaseActivity) context).tokenContent);
            requestParams.addBodyParameter("status", dataState.get(position).getBdId() + "");
            HttpUtil.getInstance().post(context, requestParams, new XCallBack<Message>(Message.class) {
                @Override
                public void success(String result, Message response) {
                    super.success(result, response);
                    if (response != null) {
                        // The server message is shown as a toast whatever result it reports.
                        Util.showToast(context, response.getMessage());
                    }
                }
            });
        }
    }
}
