package com.briralin.onesevenjob.bean;

/**
 * One resume with its lists, as data.resume.
 */
public class MyDetailResume {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private Resume resume;

        public Resume getResume() {
            return resume;
        }
    }
}
