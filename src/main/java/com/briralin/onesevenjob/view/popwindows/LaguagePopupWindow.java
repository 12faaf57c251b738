/*
 * Lets the user pick one string on a wheel. Confirm copies it into the target TextView and closes
 * the popup; cancel closes without changing the text. The choices start empty and come from
 * setData, and setTitle sets the heading.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.MyWheelAdapter;
import com.briralin.onesevenjob.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class LaguagePopupWindow extends PublicPopupWindow {
    WheelView wheelView;
    TextView tv_cancel, tv_enter, tv_title;
    List<String> data;
    View view_laguage;
    Context context;
    TextView tv;

    public LaguagePopupWindow(Context context, View view, TextView tv) {
        super(context, view);
        this.context = context;
        this.tv = tv;

        view_laguage = view;
        initlaguage();
    }

    private void initlaguage() {
        wheelView = (WheelView) view_laguage.findViewById(R.id.wheelView);
        tv_cancel = (TextView) view_laguage.findViewById(R.id.tv_cancel);
        tv_enter = (TextView) view_laguage.findViewById(R.id.tv_enter);
        tv_title = (TextView) view_laguage.findViewById(R.id.tv_title);
        // Empty until setData runs, so the wheel shows no items at first.
        data = new ArrayList<>();


        wheelView.setViewAdapter(new MyWheelAdapter(context, data));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data at the wheel's current index, so data must hold an item at that index
                // when confirm is tapped; setData supplies the list.
                tv.setText(data.get(wheelView.getCurrentItem()));
                dismiss();
            }
        });


    }

    /**
     * Needs initlaguage to have run, which the constructor ensures.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }


    /**
     * Replaces both the list read on confirm and the wheel adapter, keeping the two in step.
     */
    public void setData(List<String> datas) {
        this.data = datas;
        wheelView.setViewAdapter(new MyWheelAdapter(context, data));
    }

}
