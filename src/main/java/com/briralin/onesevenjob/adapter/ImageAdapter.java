/*
 * Backs a ViewPager with one full-size, center-cropped ImageView per URL, loaded by xUtils. Each
 * page's view doubles as the key object returned from instantiateItem. That is why
 * isViewFromObject compares by identity and destroyItem removes the object as a view. The list is
 * kept by reference.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.xutils.x;

/**
 * One page per image URL; each page is an ImageView loaded by xUtils.
 */
public class ImageAdapter extends PagerAdapter {
    private List<String> urls;
    private Context context;

    public ImageAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches only the view created for that page, because instantiateItem returns the view
        // itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // getCount bounds position, so the index stays within urls while the list is unchanged.
        x.image().bind(imageView, urls.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
