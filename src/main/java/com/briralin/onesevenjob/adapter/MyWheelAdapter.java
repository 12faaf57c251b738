package com.briralin.onesevenjob.adapter;

import android.content.Context;

import java.util.List;

/**
 * Gives a WheelView the texts of its items, one string per item.
 */
public class MyWheelAdapter {
    private Context context;
    private List<String> list;

    public MyWheelAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getItemsCount() {
        return list == null ? 0 : list.size();
    }

    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        return list.get(index);
    }
}
