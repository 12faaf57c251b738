package com.briralin.location.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that tells its listener once each time a downward scroll reaches the end of the
 * list; it tells again only after the list could scroll further (e.g. more rows were added).
 */
public class MyRecyclerView extends RecyclerView {
    private OnRecyclerViewToButtomListener onRecyclerViewToButtomListener;
    private boolean atBottom;

    public interface OnRecyclerViewToButtomListener {
        void onRecyclerViewToButtom();
    }

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRecyclerViewToButtomListener(OnRecyclerViewToButtomListener listener) {
        this.onRecyclerViewToButtomListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        boolean bottom = !canScrollVertically(1);
        if (bottom && !atBottom && dy > 0 && onRecyclerViewToButtomListener != null) {
            atBottom = true;
            onRecyclerViewToButtomListener.onRecyclerViewToButtom();
            return;
        }
        atBottom = bottom;
    }
}
