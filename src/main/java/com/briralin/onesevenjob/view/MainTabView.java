/*
 * A bottom tab bar built by setData. It inflates one item per label, each an equal share of the
 * screen width, and keeps each item's icon, label and badge in three index-aligned lists. setTab
 * swaps the old tab back to its normal icon and gray text and gives the new one its selected icon
 * and blue text. Item clicks call setTab and then notify the listener.
 */
package com.briralin.onesevenjob.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.event.RedPoint;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends LinearLayout {

    private Context ctx;
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private List<TextView> redPoints=new ArrayList<>();
    private int currentPos;
    /**
     * Indexed like txtTab; this array and selectIco must each hold at least as many entries as
     * there are labels.
     */
    private int[] commentIco;
    private int[] selectIco;
    private String[] txtTab;
    private OnMainTabChangeListener onMainTabChangeListener;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;

    }

    /**
     * 导航条
     *
     * @param commentIco
     * @param selectIco
     * @param txtTab
     * @param onMainTabChangeListener
     */
    public void setData(int[] commentIco, int[] selectIco, String[] txtTab, OnMainTabChangeListener onMainTabChangeListener) {
        this.commentIco=commentIco;
        this.selectIco=selectIco;
        this.txtTab=txtTab;
        this.onMainTabChangeListener=onMainTabChangeListener;
        initView();
    }

    /**
     * ctx must be an Activity, because the display metrics come from its window manager.
     */
    private void initView() {
        //算出导航水平长度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int count = txtTab.length;
        // Integer division: a 1080-pixel screen with four tabs gives 270 pixels per item, and any
        // remainder stays unused.
        int layoutWidth = screenWidth / count;
        for (int i = 0; i < count; i++) {
            View itemAddLayout = LayoutInflater.from(ctx).inflate(R.layout.layout_main_tab_item, null);
            ImageView icon = (ImageView) itemAddLayout.findViewById(R.id.imageView);
            TextView txtName = (TextView) itemAddLayout.findViewById(R.id.textView);
            TextView redPoint= (TextView) itemAddLayout.findViewById(R.id.tv_point);
            icon.setImageResource(commentIco[i]);
            txtName.setText(txtTab[i]);
            itemAddLayout.setOnClickListener(new MyClickListener(i));
            imageViewList.add(icon);
            textViewList.add(txtName);
            redPoints.add(redPoint);
            addView(itemAddLayout, layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // currentPos is still 0 here, so this call resets and then highlights tab 0.
        setTab(0);
    }

    public void setRedPoint(RedPoint redPoint) {
        if(redPoint.isGone()){
            // The badge always sits on the third tab, so at least three tabs must exist.
            redPoints.get(2).setVisibility(GONE);
        }else{
            redPoints.get(2).setText(redPoint.getPointCount());
            redPoints.get(2).setVisibility(VISIBLE);
        }

    }

    public void setTab(int position) {

        // Order matters: the old tab is reset before the new one is highlighted, so when position
        // equals currentPos that tab still ends highlighted.
        imageViewList.get(currentPos).setImageResource(commentIco[currentPos]);
        textViewList.get(currentPos).setTextColor(Color.parseColor("#858585"));
        imageViewList.get(position).setImageResource(selectIco[position]);
        textViewList.get(position).setTextColor(Color.parseColor("#48A9E8"));
        currentPos = position;
    }

    /**
     * 定义一个当TabView改变时的接口
     */
    public interface OnMainTabChangeListener {
        void onMainTabChange(int position);
    }

    private class MyClickListener implements OnClickListener {

        int clickPos;

        public MyClickListener(int pos) {
            clickPos = pos;
        }

        @Override
        public void onClick(View v) {
            // Taps on the current tab do nothing, so the listener fires only on an actual change
            // of tab.
            if (clickPos != currentPos) {
                setTab(clickPos);
                if (onMainTabChangeListener != null) {
                    onMainTabChangeListener.onMainTabChange(clickPos);
                }

            }
        }
    }
}
