/*
 * Inflates one row layout and caches the row's child views by id, so repeated binds skip
 * findViewById. get() hands back the holder kept in a recycled row's tag, or inflates a new row
 * when there is none. getView fills the SparseArray on the first lookup of each id, and setText
 * returns the holder so that calls can be chained.
 */
package com.briralin.onesevenjob.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one inflated row and caches its child views by id. The holder is stored as the row's tag,
 * so a recycled row keeps its holder.
 */
public class BaseViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent only supplies layout params; the caller adds the
        // returned row itself.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // With no row, or a row whose tag is not a BaseViewHolder, a fresh row is inflated instead
        // of casting the tag.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        return (BaseViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not found stores null, so the next call searches again.
            mViews.put(viewId, view);
        }
        return view;
    }

    public BaseViewHolder setText(int viewId, String text) {
        // Throws ClassCastException if viewId is not a TextView.
        TextView tv = (TextView) getView(viewId);
        tv.setText(text);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
