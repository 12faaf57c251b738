package com.briralin.onesevenjob.bean;

import java.util.List;

/**
 * One page of the user's resumes.
 */
public class MyResume {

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

        private List<Resume> recordList;

        public List<Resume> getRecordList() {
            return recordList;
        }
    }
}
