package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * One application by id; data is a list whose first entry is used.
 */
public class CompanyBack {

    private String code;
    private String message;
    private List<MyCheckResume.DataBean.RecordListBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<MyCheckResume.DataBean.RecordListBean> getData() {
        return data;
    }
}
