package com.briralin.onesevenjob.bean;

import com.google.gson.JsonElement;

/**
 * Common response envelope: code, message, and per endpoint token, scoSign or data.
 */
public class Message {

    private String code;
    private String message;
    private String token;
    private String scoSign;
    /**
     * data is a count for delivery/ct (a JSON number 3 or a string "3"), an object for info/get,
     * and anything or nothing elsewhere; JsonElement takes every shape.
     */
    private JsonElement data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getScoSign() {
        return scoSign;
    }

    /**
     * A number or a string comes back as its plain text (3 and "3" both give "3"), an object or
     * array as its JSON text, and a missing or null data as null.
     */
    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
