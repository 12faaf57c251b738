package com.briralin.onesevenjob.bean;

import java.util.List;

public class City {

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

        private String bcId;
        private String bcCityName;

        public String getBcId() {
            return bcId;
        }

        public String getBcCityName() {
            return bcCityName;
        }
    }
}
