/*
 * A RecyclerView that scrolls itself one pixel per step, forward when isAdd is true and backward
 * otherwise, each time run executes.
 */
package com.briralin.onesevenjob.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.briralin.onesevenjob.adapter.ImageAdapter;

public class MarqueeView extends RecyclerView implements Runnable {

    private ImageAdapter adapter;
    private int width = 0;
    private int listSize = 0;
    private Handler handler = new Handler();
    private int move = 0;
    private boolean isAdd = true;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public synchronized void run() {
        int dis = isAdd?1:-1;
        scrollBy(dis, dis);
        // Reposting itself keeps the loop going at one step every 20 ms, about 50 pixels per
        // second on each axis.
        handler.postDelayed(this, 20);
    }
}
