/*
 * Shows a drop-down list of three fixed post names; tapping one writes it into the given TextView
 * and closes the popup. initThis fills the list once at construction, and showAsDropDown resets
 * the host activity's background alpha after showing.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.bean.StateType;
import com.briralin.onesevenjob.view.MyListView;

import java.util.ArrayList;
import java.util.List;

//选择我的岗位对话框
public class ChoosePostPopupWindow extends PublicPopupWindow {
    View listview;
    MyListView myListView;
    Context context;
    TextView tv;
    List<String> data;

    /**
     * listview is the popup content view; it goes to the superclass and is searched for the list
     * widget in initThis.
     */
    public ChoosePostPopupWindow(Context context, View listview, TextView tv) {
        super(context, listview);
        this.context = context;
        this.tv = tv;
        this.listview = listview;
        initThis();
    }

    List<StateType.DataBean> dataState;

    private void initThis() {
        setAnimationStyle(R.style.AnimationPubOrderFade2);
        myListView = (MyListView) listview.findViewById(R.id.mylistview);
        data = new ArrayList<>();
        data.add("普工生产工");
        data.add("操作工");
        data.add("临时工");
        myListView.setAdapter(new TextAdapter(context, data, R.layout.item_province, true));
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly because the adapter was built from the same list.
                tv.setText(data.get(position));
                dismiss();
            }
        });
    }

    /**
     * Sets the activity background alpha back to 1.0 right after showing, so the screen behind
     * stays undimmed. context must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        ((BaseActivity) context).backgroundAlpha(1.0f);
    }
}
