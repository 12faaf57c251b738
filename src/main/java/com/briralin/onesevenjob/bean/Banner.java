package com.briralin.onesevenjob.bean;

import java.util.List;

public class Banner {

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

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            private String sbPicturePath;

            public String getSbPicturePath() {
                return sbPicturePath;
            }
        }
    }
}
