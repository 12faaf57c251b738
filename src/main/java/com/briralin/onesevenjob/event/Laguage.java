/*
 * Serializable holder of three text fields, an int type, a list position and an edit flag, each
 * set independently. The text getters never return null: null or empty values come back as "".
 */
package com.briralin.onesevenjob.event;

import android.text.TextUtils;

import java.io.Serializable;

public class Laguage implements Serializable {
    public Laguage() {
    }

    /**
     * Fixed at 100 for the class; nothing here links it to the type field, which starts at 0 until
     * setType is called.
     */
    public static final int TYPE = 100;
    private String text1;
    private String text2;
    private String text3;
    private int type;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    private boolean edit = false;



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText3() {
        // Returns "" when text3 is null or empty, as getText2 and getText1 do for their fields.
        return !TextUtils.isEmpty(text3) ? text3 : "";
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText2() {
        return !TextUtils.isEmpty(text2) ? text2 : "";
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText1() {
        return !TextUtils.isEmpty(text1) ? text1 : "";
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

}
