package com.briralin.onesevenjob.bean;

import java.util.List;

public class UserNotice {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String usProtocolContent;

        public String getTitle() {
            return title;
        }

        public String getUsProtocolContent() {
            return usProtocolContent;
        }
    }
}
