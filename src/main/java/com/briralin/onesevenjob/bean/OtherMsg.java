package com.briralin.onesevenjob.bean;

/**
 * Only the record type is used (by MsgAdapter); no request is parsed into OtherMsg itself.
 */
public class OtherMsg {

    public static class DataBean {

        public static class RecordListBean {

            private String snContent;
            private String snPubTime;

            public String getSnContent() {
                return snContent;
            }

            public String getSnPubTime() {
                return snPubTime;
            }
        }
    }
}
