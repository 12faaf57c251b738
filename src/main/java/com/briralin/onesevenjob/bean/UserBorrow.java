/*
 * Gson target for loan applications: data.recordList holds one record per application, and each
 * record wraps its details in lend. BorrowDetail reuses RecordListBean as its data, so a single
 * application parses the same way on its own as it does inside a page.
 */
package com.briralin.onesevenjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of loan applications. A record is put into intents, so it and its lend are
 * Serializable.
 */
public class UserBorrow extends Envelope<UserBorrow.DataBean> {

    public static class DataBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * Any field added here or to LendBean must also be Serializable, or writing the record
         * into an intent throws NotSerializableException.
         */
        public static class RecordListBean implements Serializable {

            private LendBean lend;

            public LendBean getLend() {
                return lend;
            }

            public static class LendBean implements Serializable {

                /**
                 * Amounts and times stay as the server's text; nothing here parses them.
                 */
                private String ulAmount;
                private String ulApplyTime;
                private String ulUsage;
                private String ulContactTime;
                /**
                 * 0 pending, 1 and 2 the two decided states (callers switch on it).
                 */
                private int ulIsProcess;

                public String getUlAmount() {
                    return ulAmount;
                }

                public String getUlApplyTime() {
                    return ulApplyTime;
                }

                public String getUlUsage() {
                    return ulUsage;
                }

                public String getUlContactTime() {
                    return ulContactTime;
                }

                /**
                 * When the JSON lacks ulIsProcess, the int keeps its default 0, which reads as
                 * pending.
                 */
                public int getUlIsProcess() {
                    return ulIsProcess;
                }
            }
        }
    }
}
