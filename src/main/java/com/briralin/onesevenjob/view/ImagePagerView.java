/*
 * An auto-scrolling image carousel. setData builds one dot and one network-loaded image per URL,
 * installs them in the pager, and keeps the dots in step with the page shown. One static timer,
 * shared by every instance, advances the page every three seconds until setTimerStop cancels it.
 * The adapter reports taps by page index.
 */
package com.briralin.onesevenjob.view;

import android.app.ActionBar;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义广告轮播器
 */

public class ImagePagerView extends RelativeLayout {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<String> url;
    /**
     * Index of the next page the timer will show; page changes by swiping also set it.
     */
    private int current;
    /**
     * Because it is static, only the first setData across all instances starts a timer, and that
     * timer drives the pager of the instance that started it.
     */
    private static MyTimer myTimer = null;
    private boolean isFirst = true;
    private Context context;

    public ImagePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_image_pagerview, this);
        initView(context);
    }

    private OnImageClickListener onImageClickListener;

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * data needs at least one URL; with an empty list getChildAt(0) returns null and the
     * setChecked call below throws.
     */
    public void setData(List<String> data) {
        url = data;
        radioGroup.removeAllViews();
        List<ImageView> image = new ArrayList<>();
        for (int i = 0; i < url.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setPadding(5, 5, 5, 5);
            radioButton.setButtonDrawable(R.drawable.selector_play_point);
            radioGroup.addView(radioButton);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            ImageUtils.loadNetWorkImage(context, url.get(i), imageView, false, 300, 100,true);
            image.add(imageView);
        }
        viewPager.setAdapter(new IndexImagePagerAdapter(context, image));
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
                current = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (myTimer == null) {
            // Long.MAX_VALUE makes the timer tick every 3000 ms with no practical end.
            myTimer = new MyTimer(Long.MAX_VALUE, 3000);
            myTimer.start();
            isFirst = false;
        }
    }

    public void setTimerStop() {
        // Must follow a setData that started the timer, otherwise myTimer is null and this throws.
        // Nulling it lets the next setData start a fresh timer.
        myTimer.cancel();
        myTimer = null;
    }

    public class MyTimer extends CountDownTimer {

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Wraps after the last page. With three URLs the ticks show pages 0, 1 and 2, then
            // current reaches 3, resets to 0 and page 0 shows again.
            if (current == url.size()) {
                current = 0;
            }
            viewPager.setCurrentItem(current);
            current++;
        }

        @Override
        public void onFinish() {
        }
    }

    private void initView(Context context) {
        viewPager = (ViewPager) findViewById(R.id.index_pager);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

    }

    private final class IndexImagePagerAdapter extends PagerAdapter {

        private List<ImageView> list;
        private Context context;

        public IndexImagePagerAdapter(Context context, List<ImageView> data) {
            this.context = context;
            list = data;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The listener captures position, so taps report the page index.
            list.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(position);
                    }
                }
            });
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The views stay in the list, so removing them here lets instantiateItem add the same
            // view back later.
            container.removeView(list.get(position));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity comparison is
            // enough.
            return view == object;
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int pos);
    }
}
