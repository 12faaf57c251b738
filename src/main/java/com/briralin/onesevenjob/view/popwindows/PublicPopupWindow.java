package com.briralin.onesevenjob.view.popwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.briralin.onesevenjob.BaseActivity;

/**
 * Base of the app's popups: full width, as tall as its content, focusable, dismissed by a tap
 * outside or the back key. While it shows, a BaseActivity host is dimmed; dismissing restores it.
 */
public class PublicPopupWindow extends PopupWindow {
    private static final float DIM_ALPHA = 0.7f;
    private Context mContext;

    public PublicPopupWindow(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setHostAlpha(1.0f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setHostAlpha(DIM_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setHostAlpha(DIM_ALPHA);
    }

    private void setHostAlpha(float alpha) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).backgroundAlpha(alpha);
        }
    }
}
