package com.briralin.onesevenjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of news. RecordListBean is also parsed alone from info/get's data, and is put into
 * intents, so it is Serializable.
 */
public class NewsList extends Envelope<NewsList.DataBean> {

    public static class DataBean {

        private List<RecordListBean> recordList;
        private int recordCount;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public static class RecordListBean implements Serializable {

            private String csId;
            private String csTitle;
            private String csPubTime;
            /**
             * HTML of the article.
             */
            private String content;

            public String getCsId() {
                return csId;
            }

            public String getCsTitle() {
                return csTitle;
            }

            public String getCsPubTime() {
                return csPubTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
