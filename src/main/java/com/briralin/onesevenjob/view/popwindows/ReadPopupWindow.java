package com.briralin.onesevenjob.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options (set with setData); tapping one writes it into tv and closes the popup. The
 * content view (popupwindow_read_speak) must hold a MyListView "mylistview"; a "tv_cancel" view,
 * if present, closes the popup.
 */
public class ReadPopupWindow extends PublicPopupWindow {
    private Context context;
    private TextView tv;
    private MyListView myListView;
    private List<String> data = new ArrayList<>();

    public ReadPopupWindow(Context context, View view, TextView tv) {
        super(context, view);
        this.context = context;
        this.tv = tv;
        myListView = (MyListView) view.findViewById(R.id.mylistview);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadPopupWindow.this.tv.setText(data.get(position));
                dismiss();
            }
        });
        View cancel = view.findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setData(List<String> datas) {
        this.data = datas;
        myListView.setAdapter(new TextAdapter(context, data, R.layout.item_province, true));
    }
}
