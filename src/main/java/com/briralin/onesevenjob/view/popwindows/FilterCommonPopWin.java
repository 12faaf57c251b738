/*
 * Shows a full-screen drop-down holding one list of caller-supplied strings. Tapping an item
 * reports that string and its position to the item-select listener, marks the row and closes the
 * popup. Unlike the address and job filters, nothing loads from the network, and the caller opens
 * it with show(anchor). Dismissal restores the activity window's alpha and notifies an optional
 * dismiss listener.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.util.Interface;

import java.util.List;

public class FilterCommonPopWin implements PopupWindow.OnDismissListener, View.OnClickListener {
    private Interface.OnPopWinDismissListener onPopWinDismissListener;
    private PopupWindow window;
    private View view;
    private Activity activity;
    private Interface.OnItemSelectListener onItemSelectListener;
    private ListView listView;
    private TextAdapter textAdapter;
    private List<String> data;
    /**
     * Last picked position, -1 until an item is chosen.
     */
    private int current = -1;

    public FilterCommonPopWin(Activity activity, List<String> data, Interface.OnItemSelectListener onItemSelectListener) {
        this.activity = activity;
        this.onItemSelectListener = onItemSelectListener;
        this.data = data;
        initView();
    }

    public void setOnPopWinDismissListener(Interface.OnPopWinDismissListener onPopWinDismissListener) {
        this.onPopWinDismissListener = onPopWinDismissListener;
    }


    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.pop_win_filter_common, null);
        view.setOnClickListener(this);
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable plus a non-null background lets the back key and outside touches close the
        // popup.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(this);
        window.setAnimationStyle(R.style.AnimationPubOrderFade2);
        listView = view.findViewById(R.id.listView);
        textAdapter = new TextAdapter(activity, data, R.layout.item_province, true);
        listView.setAdapter(textAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing: the row is not marked, current stays
                // as it was and the popup stays open.
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(data.get(position), position);
                    textAdapter.setChoose(position);
                    current = position;
                    window.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks reach here from the root view; any view whose id is not R.id.listView closes the
        // popup.
        if (v.getId() != R.id.listView)
            window.dismiss();
    }

    /**
     * Anchors at the view's bottom-left with no offset and returns this for chaining.
     */
    public FilterCommonPopWin show(View view) {
        window.showAsDropDown(view, 0, 0);
        return this;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
        if (onPopWinDismissListener != null)
            onPopWinDismissListener.onPopWinDismiss();
    }
}
