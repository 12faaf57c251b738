package com.briralin.onesevenjob.bean;

import java.util.List;

public class JobClassList {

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

        private String bdId;
        private String bdName;

        public String getBdId() {
            return bdId;
        }

        public String getBdName() {
            return bdName;
        }
    }
}
