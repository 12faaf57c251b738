/*
 * Fills a RecyclerView with fixed-size thumbnails, one per URL. onCreateViewHolder builds a bare
 * 100×75 dp ImageView with a 4 dp margin on each side. onBindViewHolder only points xUtils at the
 * URL for the position, so a recycled view keeps its size and just gets a new image. A null list
 * gives zero items.
 */
package com.briralin.onesevenjob.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.xutils.x;

/**
 * A strip of thumbnails, one ImageView per image URL, loaded by xUtils.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.Holder> {
    private List<String> urls;

    public ImageRecyclerAdapter(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sizes follow screen density: at density 2.0 the thumbnail is 200×150 px and the margin
        // is 8 px.
        int width = dp(parent, 100);
        int height = dp(parent, 75);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
        int margin = dp(parent, 4);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        x.image().bind(holder.imageView, urls.get(position));
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    /**
     * applyDimension returns a float and the cast truncates it toward zero; 75 dp at density 1.5
     * gives exactly 112 px (from 112.5).
     */
    private static int dp(ViewGroup parent, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                parent.getResources().getDisplayMetrics());
    }

    /**
     * Keeps the row's ImageView so that binding needs no lookup.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;

        Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
