/*
 * Wires two option views inside the given layout: tapping one writes a fixed gender text into the
 * target TextView and closes the popup. The window itself and its showing come from
 * PublicPopupWindow.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.R;

public class GenderPopupWindow extends PublicPopupWindow implements View.OnClickListener {
    private View view_gender;
    private Context context;
    TextView tv_man;
    TextView tv_woman;
    private TextView tv;
    TextView tv_cancle;

    /**
     * view must contain R.id.tv_man and R.id.tv_woman, which initGender looks up right after the
     * superclass is built.
     */
    public GenderPopupWindow(Context context, View view, TextView tv) {
        super(context, view);
        this.context = context;
        this.tv = tv;
        view_gender = view;
        initGender();
    }


    private void initGender() {
        tv_man = (TextView) view_gender.findViewById(R.id.tv_man);
        tv_woman = (TextView) view_gender.findViewById(R.id.tv_woman);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked id is ignored, and the popup stays open.
        switch (v.getId()) {
            case R.id.tv_man:
                tv.setText("男");
                dismiss();
                break;
            case R.id.tv_woman:
                tv.setText("女");
                dismiss();
                break;

        }
    }
}
