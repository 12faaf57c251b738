package com.briralin.onesevenjob.bean;

import java.util.List;

public class StateType {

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

        /**
         * int, because callers compare it with == against MyMessage's int uStatus.
         */
        private int bdId;
        private String bdName;

        public int getBdId() {
            return bdId;
        }

        public String getBdName() {
            return bdName;
        }
    }
}
