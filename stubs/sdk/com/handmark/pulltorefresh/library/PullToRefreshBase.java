// Stand-in for the Handmark pull-to-refresh SDK: the container that turns a pull into a refresh callback.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout holding a header row, the refreshable view and a footer row.
 * A touch drag downward while the view is at its start (or upward while it is at its end), by at
 * least RELEASE_DISTANCE_DP and then released, starts a refresh when the mode allows that
 * direction: the header (or footer) row shows the refreshing label and icon and the listener's
 * onPullDownToRefresh (or onPullUpToRefresh) is called at once. onRefreshComplete() ends it.
 * Pulls are ignored while refreshing. setEnabled on this container does not block pulls (it
 * does not in the real library either).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, which this enum lacks.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (in dp) a finger must drag from where it went down for a release to refresh. */
    private static final int RELEASE_DISTANCE_DP = 64;

    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;

    private int mTouchSlop;
    private float mReleaseDistance;
    private float mDownY;
    private int mPull = PULL_NONE;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RELEASE_DISTANCE_DP,
                context.getResources().getDisplayMetrics());
        mHeaderLayout = new LoadingLayout(context, "Pull to refresh...");
        mFooterLayout = new LoadingLayout(context, "Pull up to refresh...");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        if (mode != null) {
            mMode = mode;
        }
    }

    /**
     * Only the two-callback listener is accepted here; the library also takes a single-callback
     * OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mPull = PULL_NONE;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        // The library adds the header or footer only when the current mode shows it; this stub
        // adds whichever is asked for, whatever the mode.
        if (includeStart) {
            proxy.layouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.layouts.add(mFooterLayout);
        }
        return proxy;
    }

    /** Views added from XML or code go into the refreshable view, as in the real library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE && !mRefreshing) {
                    float dy = ev.getY() - mDownY;
                    if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mPull = PULL_START;
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mPull = PULL_END;
                    }
                    if (mPull != PULL_NONE) {
                        // The children lose the gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPull != PULL_NONE) {
                    pullLayout().pulled(pastRelease(ev));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != PULL_NONE) {
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && pastRelease(ev);
                    int pull = mPull;
                    mPull = PULL_NONE;
                    if (release) {
                        startRefresh(pull == PULL_START);
                    } else {
                        pullLayout(pull).reset();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The library compares the scrolled distance, with friction halving the finger's travel,
     * against the header's height; here the raw finger travel is compared with a fixed 64dp.
     */
    private boolean pastRelease(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        return mPull == PULL_START ? dy >= mReleaseDistance : -dy >= mReleaseDistance;
    }

    private LoadingLayout pullLayout() {
        return pullLayout(mPull);
    }

    private LoadingLayout pullLayout(int pull) {
        return pull == PULL_START ? mHeaderLayout : mFooterLayout;
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        (fromStart ? mHeaderLayout : mFooterLayout).refreshing();
        // The library calls the listener only after the header has scrolled into its refreshing
        // position; this stub calls it at once.
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** The header or footer row: an icon and a label, hidden while idle. */
    private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final ImageView mIcon;
        private final TextView mText;
        private CharSequence mPullLabel;
        private CharSequence mRefreshingLabel = "Loading...";
        private CharSequence mReleaseLabel = "Release to refresh...";

        LoadingLayout(Context context, CharSequence pullLabel) {
            super(context);
            mPullLabel = pullLabel;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            setPadding(pad, pad, pad, pad);
            mIcon = new ImageView(context);
            mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            iconParams.rightMargin = pad;
            addView(mIcon, iconParams);
            mText = new TextView(context);
            addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            reset();
        }

        void reset() {
            mText.setText(mPullLabel);
            // Hiding with GONE makes the content jump when the row appears; the library keeps the
            // header laid out off screen and scrolls it into view.
            setVisibility(GONE);
        }

        void pulled(boolean pastRelease) {
            // The library also rotates or flips the icon as the pull grows; this stub only swaps
            // the label.
            mText.setText(pastRelease ? mReleaseLabel : mPullLabel);
            setVisibility(VISIBLE);
        }

        void refreshing() {
            mText.setText(mRefreshingLabel);
            setVisibility(VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            if (getVisibility() != VISIBLE) {
                mText.setText(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            mIcon.setImageDrawable(drawable);
        }
    }

    /** Passes each call on to the header, the footer or both. */
    private static class LoadingLayoutProxy implements ILoadingLayout {
        final List<LoadingLayout> layouts = new ArrayList<>();

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setPullLabel(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setRefreshingLabel(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setReleaseLabel(releaseLabel);
            }
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            for (LoadingLayout layout : layouts) {
                layout.setLoadingDrawable(drawable);
            }
        }
    }
}
