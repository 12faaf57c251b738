/*
 * Holds two callback interfaces: one for item selection with a value and an id, and one for popup
 * dismissal.
 */
package com.briralin.onesevenjob.util;

/**
 * 选项选择回调接口
 */
public class Interface {

    public interface OnItemSelectListener {
        void onItemSelect(String value, int id);
    }

    public interface OnPopWinDismissListener {

        void onPopWinDismiss();
    }
}
