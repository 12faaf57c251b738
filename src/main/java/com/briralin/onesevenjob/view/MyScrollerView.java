/*
 * A ScrollView that calls a listener when it is scrolled exactly to the bottom, in place of the
 * normal scroll-change handling for that event.
 */
package com.briralin.onesevenjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollerView extends ScrollView {
    private OnScrollerToButtomListener onScrollerToButtomListener;

    public interface OnScrollerToButtomListener{
        public void onScrollToButtom();
    }

    public MyScrollerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    public void setOnScrollerToButtomListener(
            OnScrollerToButtomListener onScrollerToButtomListener) {
        this.onScrollerToButtomListener = onScrollerToButtomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Measures the gap between the last child's bottom and the visible bottom edge. A child
        // ending at 2000 in an 800-pixel view scrolled to 1200 gives 0. The view needs at least
        // one child, or getChildAt(-1) returns null.
        View view = getChildAt(getChildCount() - 1);
        int d = view.getBottom();
        d -= (getHeight() + getScrollY());
        // At the bottom, super.onScrollChanged is skipped, so the normal scroll-change handling
        // does not run for that scroll.
        if(d==0 && onScrollerToButtomListener != null){
            onScrollerToButtomListener.onScrollToButtom();
        }else{
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

}
