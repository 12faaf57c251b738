package com.briralin.onesevenjob.bean;

import java.util.List;

public class County {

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

        private String bsId;
        private String bsCountyName;

        public String getBsId() {
            return bsId;
        }

        public String getBsCountyName() {
            return bsCountyName;
        }
    }
}
