package com.briralin.onesevenjob.bean;

/**
 * One loan application; data has the shape of a UserBorrow record.
 */
public class BorrowDetail {

    private String code;
    private String message;
    private UserBorrow.DataBean.RecordListBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserBorrow.DataBean.RecordListBean getData() {
        return data;
    }
}
