package com.briralin.onesevenjob.bean;

/**
 * The server's answer around its data: code ("1" on success), the message the app shows, and the data Gson fills
 * into the subclass's type.
 */
public class Envelope<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
