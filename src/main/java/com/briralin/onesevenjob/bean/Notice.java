package com.briralin.onesevenjob.bean;

/**
 * Only the record type is used (by NoticeAdapter); no request is parsed into Notice itself.
 */
public class Notice {

    public static class DataBean {

        public static class RecordListBean {

            private String bmContent;
            private String bmTime;

            public String getBmContent() {
                return bmContent;
            }

            public String getBmTime() {
                return bmTime;
            }
        }
    }
}
