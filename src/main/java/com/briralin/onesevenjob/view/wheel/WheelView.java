/*
 * Implements the picker as one custom View without children. onDraw paints rows around currentItem
 * shifted by scrollOffset, and onTouchEvent feeds drag distances to drag. Each time the offset
 * passes half a row, drag moves the selection by one row through moveTo. Apart from the clamp in
 * setViewAdapter, every selection change goes through moveTo, which reports each single step to
 * the listeners, so a long drag gives one callback per row passed. snap clears the offset when a
 * gesture ends. Without an adapter the count is zero, nothing is drawn and touches go to View.
 */
package com.briralin.onesevenjob.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.briralin.onesevenjob.adapter.MyWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. The adapter's texts are drawn one per row with the current item in the
 * middle between two lines. Dragging moves the rows; the item nearest the middle becomes current
 * (listeners are told of each change) and the wheel snaps to it when the finger lifts. A tap on a
 * row above or below the middle selects that row.
 */
public class WheelView extends View {
    /**
     * This is the number of rows the measured height asks for. With 16sp text a row is 40sp, so
     * the wanted height is 200sp plus padding.
     */
    private static final int VISIBLE_ITEMS = 5;

    private MyWheelAdapter adapter;
    private int currentItem = 0;
    /**
     * Listeners are called in the order they were added; one added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private int touchSlop;

    /** Drag offset of the rows in px; positive moves the rows down. Kept within half a row. */
    private float scrollOffset;
    private float downY, lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));
        selectedPaint.setTextSize(textSize * 1.1f);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // A row is 2.5 times the text size. For example, 16sp at density 2 is 32px of text, so
        // rows are 80px.
        itemHeight = (int) (textSize * 2.5f);
        // A move must exceed this distance from the down point to count as a drag, so small jitter
        // during a tap does not scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(MyWheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            // Clamps a selection the new adapter no longer has, e.g. item 7 with 5 items becomes
            // 4, and an empty adapter gives 0. This change does not notify listeners.
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public MyWheelAdapter getViewAdapter() {
        return adapter;
    }

    /**
     * Makes index (kept within the items) the current item and tells the listeners if it changed.
     * Ignored while the wheel has no items.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // The offset is reset so the chosen row lands exactly in the middle.
        scrollOffset = 0;
        if (index != currentItem) {
            moveTo(index);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating over a copy lets a listener add listeners during its callback without breaking
        // the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            // The widest text is measured with the larger selected paint so the current item
            // always fits. Every item is measured on each measure pass.
            maxText = Math.max(maxText, selectedPaint.measureText(adapter.getItemText(i)));
        }
        // One row height is added as horizontal room beside the widest text.
        int wantedWidth = (int) maxText + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = centerY();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        // Rows drawn on each side: enough to reach from the centre to the top edge, plus one for
        // the offset. For example, centerY 200 with 80px rows gives ceil(2.5) + 1 = 4.
        int half = (int) Math.ceil(centerY / itemHeight) + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Indices past either end are skipped, so the ends of the wheel show blank rows.
            if (i < 0 || i >= count) {
                continue;
            }
            Paint paint = i == currentItem ? selectedPaint : textPaint;
            float rowCenter = centerY + (i - currentItem) * itemHeight + scrollOffset;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative and descent is positive, so this puts the text's visual middle on
            // rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(adapter.getItemText(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves the event to View.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                dragging = false;
                // Keeps a scrolling parent from taking over the vertical gesture; snap releases it
                // again.
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY keeps following the finger while within the slop, so the distance used to
                // cross the slop is not added to the offset.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    drag(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    drag(y - lastY);
                } else {
                    // For a tap, this counts rows between the tap and the centre, rounded. For
                    // example, a tap 90px below centre with 80px rows gives round(1.125) = 1 and
                    // selects the next item.
                    int rows = Math.round((y - centerY()) / itemHeight);
                    if (rows != 0) {
                        setCurrentItem(currentItem + rows);
                    }
                    performClick();
                }
                // snap drops any leftover offset under half a row, so the wheel settles on the
                // current item.
                snap();
                break;
            case MotionEvent.ACTION_CANCEL:
                snap();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void drag(float dy) {
        int count = getItemsCount();
        scrollOffset += dy;
        float halfRow = itemHeight / 2f;
        // Each pass swaps half-row overshoot for one row of selection. For example, offset 100
        // with 80px rows is over 40, so the previous item becomes current and the offset becomes
        // 20.
        while (scrollOffset > halfRow && currentItem > 0) {
            scrollOffset -= itemHeight;
            moveTo(currentItem - 1);
        }
        while (scrollOffset < -halfRow && currentItem < count - 1) {
            scrollOffset += itemHeight;
            moveTo(currentItem + 1);
        }
        // At the first or last item the loops stop, so the clamp keeps the ends from being pulled
        // more than half a row.
        scrollOffset = Math.max(-halfRow, Math.min(halfRow, scrollOffset));
        invalidate();
    }

    private void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, index);
    }

    private void snap() {
        dragging = false;
        scrollOffset = 0;
        disallowParentIntercept(false);
        invalidate();
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
