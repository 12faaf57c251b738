package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * One page of job posts; each record is a CompanyPost used as {com, rec}.
 */
public class ListCompanyPost {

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

        private List<CompanyPost> recordList;

        public List<CompanyPost> getRecordList() {
            return recordList;
        }
    }
}
