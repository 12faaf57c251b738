/*
 * Stands apart from Envelope so that Gson can fill the extra top-level tokenContent. From data
 * only uPhone is parsed, and Gson drops any other field.
 */
package com.briralin.onesevenjob.bean;

/**
 * Answer of the third-party logins: tokenContent sits beside code, message and data.
 */
public class User {

    private String code;
    private String message;
    private String tokenContent;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTokenContent() {
        return tokenContent;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uPhone;

        public String getuPhone() {
            return uPhone;
        }
    }
}
