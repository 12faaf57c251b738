package com.briralin.onesevenjob.bean;

/**
 * The JSON extras of a push message: type picks the screen, id the record it opens.
 */
public class Jpush {

    private int type;
    private String id;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
